// Stand-in for Bukkit's BossBar: title, progress and visibility, shown to the players added to it.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public class BossBar {

    private String title;
    private double progress = 1.0;
    private boolean visible = true;

    public BossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // Colour, style and flags change only how a client draws the bar.
        this.title = title;
    }

    public void addPlayer(Player player) {
        player.getBossBars().add(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
