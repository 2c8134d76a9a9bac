/*
 * Models an unbounded 2D line as a base point and a direction vector, and projects query points
 * onto it.
 */
package com.zaldaza.lib.math;

import javax.vecmath.Point2d;
import javax.vecmath.Tuple2d;
import javax.vecmath.Vector2d;

public class InfiniteLine
{
    private Point2d p0;
    private Vector2d delta;

    public InfiniteLine(double ptX, double ptY, double theta)
    {
        p0 = new Point2d(ptX, ptY);
        delta = new Vector2d(Math.cos(theta), Math.sin(theta));
    }

    public InfiniteLine(double ptX, double ptY, double deltaX, double deltaY)
    {
        p0 = new Point2d(ptX, ptY);
        delta = new Vector2d(deltaX, deltaY);
    }

    public Tuple2d closestPoint(double x, double y)
    {
        // u = dot(q - p0, delta) / |delta|^2; with p0=(0,0), delta=(2,0) and q=(3,5), this gives
        // u=1.5.
        double u = ((x - p0.x) * delta.x + (y - p0.y) * delta.y) / delta.lengthSquared();
        Vector2d closest = new Vector2d(delta);
        // Computes u*delta + p0, which gives (3,0) in that example.
        closest.scaleAdd(u, p0);
        return closest;
    }
}
