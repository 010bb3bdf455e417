/*
 * Stand-in for the guide library com.app.hubert.guide: the shapes a highlight can take.
 */
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }
}
