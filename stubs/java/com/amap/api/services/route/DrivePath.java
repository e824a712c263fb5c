package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for Amap's search service (its search jar can't be used here): one planned drive path,
 * its legs, length in metres and time in seconds. It knows no roads, so no tolls or lights.
 */
public class DrivePath {
    private final List<DriveStep> steps;
    private final float distance;
    private final long duration;

    DrivePath(List<DriveStep> steps, float distance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public float getTolls() {
        return 0;
    }

    public int getTotalTrafficlights() {
        return 0;
    }
}
