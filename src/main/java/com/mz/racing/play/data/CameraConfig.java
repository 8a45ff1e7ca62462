/*
 * Holds one camera setup's numbers: height, distance, pitch, yaw, field of view, smoothing and
 * lag. The second set of getters gives the follow camera's names to the same fields, so
 * getLookAtFactorY reads yaw, getXyRatio reads pitch and getShake reads lag. Changing a field
 * through its setter therefore changes its alias too.
 */
package com.mz.racing.play.data;

public class CameraConfig {

    /**
     * 高度
     */
    private float height;

    private float distance;

    /**
     * camera pitch angle
     */
    private float pitch;

    /**
     * camera yaw angle
     */
    private float yaw;
    /**
     * fov, smoothing and lag have no setters and keep their constructor values.
     */
    private float fov;
    private float smoothing, lag;

    /**
     * Package-private, so configs are built only from inside this package.
     */
    CameraConfig(float height, float distance, float pitch, float yaw, float fov, float smoothing, float lag) {
        this.setHeight(height);
        this.setDistance(distance);
        this.setPitch(pitch);
        this.setYaw(yaw);
        this.fov = fov;
        this.smoothing = smoothing;
        this.lag = lag;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getFov() {
        return fov;
    }

    public float getLag() {
        return lag;
    }

    public float getSmoothing() {
        return smoothing;
    }

    // The follow camera's names for the config slots: lookAhead, the smoothing, the pitch slot and
    // the lag.
    public float getLookAtFactorY() {
        // Returns the yaw field, so setYaw also changes this value.
        return yaw;
    }

    public float getSmoothFactor() {
        return smoothing;
    }

    /**
     * Returns the pitch field, so setPitch also changes this value.
     */
    public float getXyRatio() {
        return pitch;
    }

    public float getShake() {
        return lag;
    }
}
