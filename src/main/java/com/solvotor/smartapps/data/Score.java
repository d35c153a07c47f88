/*
 * Pairs one double score with a text label; the score starts at 0.0 and the label at null until
 * set.
 */
package com.solvotor.smartapps.data;

public class Score {
    private double score;
    private String label;


    public void setScore(double score) {
        this.score = score;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String lb) {
        this.label = lb;
    }

    public double getScore() {
        return score;
    }

}
