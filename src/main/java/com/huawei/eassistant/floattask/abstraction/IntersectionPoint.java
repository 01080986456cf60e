/*
 * Holds three mutable android.graphics.Point values named start, end and center. The getters
 * return the stored objects themselves, so callers share them. setPoint writes into the existing
 * objects instead of replacing them.
 */
package com.huawei.eassistant.floattask.abstraction;

import android.graphics.Point;

public class IntersectionPoint
{
    private Point mStartPoint;

    private Point mEndPoint;

    private Point mCenterPoint;

    public IntersectionPoint(){
        mStartPoint = new Point();
        mEndPoint = new Point();
        mCenterPoint = new Point();
    }

    /**
     * Leaves the center point null, so setCenterPoint must be called before setPoint or
     * getCenterPoint is used on an object built this way.
     */
    public IntersectionPoint(int x1, int y1, int x2, int y2) {
        mStartPoint = new Point(x1, y1);
        mEndPoint = new Point(x2, y2);
    }

    public Point getStartPoint() {
        return this.mStartPoint;
    }

    public void setStartPoint(Point mStartPoint) {
        this.mStartPoint = mStartPoint;
    }

    public Point getEndPoint() {
        return this.mEndPoint;
    }

    public void setEndPoint(Point mEndPoint) {
        this.mEndPoint = mEndPoint;
    }

    public Point getCenterPoint() {
        return this.mCenterPoint;
    }

    public void setCenterPoint(Point centerPoint) {
        this.mCenterPoint = centerPoint;
    }

    public void setPoint(int startX, int startY, int endX, int endY, int centerX, int centerY) {
        this.mStartPoint.set(startX, startY);
        this.mEndPoint.set(endX, endY);
        this.mCenterPoint.set(centerX, centerY);
    }
}
