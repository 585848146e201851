/*
 * Holds one node of a tree with a label, an integer length, a unit string and a list of child
 * nodes, exposed through plain getters and setters with no checks.
 */
package com.jaldalin.module.ruler.node;

import java.util.List;

public class RulerNode {
    /**
     * Null until setChildren runs; getChildren hands back this same list, so callers share it.
     */
    List<RulerNode> children;
    String label;
    /**
     * Defaults to zero until set.
     */
    int length;

    public String getUnit() {
        return unit;
    }

    public List<RulerNode> getChildren() {
        return children;
    }

    public String getLabel() {
        return label;
    }

    public int getLength() {
        return length;
    }

    String unit;
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setChildren(List<RulerNode> children) {
        this.children = children;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
