/*
 * Mutable per-player record of level, experience, experience goal, stat health and maximum health.
 * Setters replace values, and the add methods apply deltas with no bounds checks.
 */
package com.selvarix.dev.sololeveling.stats;

public class Levels {

    private int level;
    private double xp;
    private double goal;
    private int health, maxhealth;

    public Levels(int level, double xp, double goal, int health, int maxhealth) {
        this.level = level;
        this.xp = xp;
        this.goal = goal;
        this.health = health;
        this.maxhealth = maxhealth;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void addLevel(int level) {
        this.level += level;
    }

    public int getLevel() {
        return this.level;
    }

    public void setXp(double xp) {
        this.xp = xp;
    }

    public void addXp(double xp) {
        this.xp += xp;
    }

    public double getXp() {
        return this.xp;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }

    public double getGoal() {
        return this.goal;
    }

    public void setHealth(int hp) {
        this.health = hp;
    }

    /**
     * Sets both fields to the same value, which leaves the player at full health.
     */
    public void resetHp(int max) {
        this.health = max;
        this.maxhealth = max;
    }

    /**
     * Raises current and maximum health together, so missing health is kept: 80/100 upgraded by 20
     * becomes 100/120.
     */
    public void upgradeHealth(int health) {
        this.health += health;
        this.maxhealth += health;
    }

    public void deductHealth(int damage) {
        this.health -= damage;
    }

    public int getHealth() {
        return this.health;
    }

    /**
     * Adds without capping at maxhealth. Regenerate chooses amounts that keep health within the
     * maximum.
     */
    public void regenerate(int amount) {
        this.health += amount;
    }

    public int getMaxHealth() {
        return this.maxhealth;
    }

}
