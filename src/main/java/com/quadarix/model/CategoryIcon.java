/*
 * Holds the four drawable ids of one category key: normal and pressed, each in a standard and an
 * HD variant. The getters return the id that matches the density flag passed in.
 */
package com.quadarix.model;

class CategoryIcon {
    private String key;
    private int normalRes;
    private int pressedRes;
    private int normalResHd;
    private int pressedResHd;
	final CategoryManager owner;

    /**
     * The argument order is pressed, pressed HD, normal, normal HD, which differs from the field
     * order; swapping arguments swaps the icons shown.
     */
    public CategoryIcon(CategoryManager owner, String key, int pressedRes, int pressedResHd, int normalRes, int normalResHd) {
        this.owner = owner;
        this.key = key;
        this.pressedRes = pressedRes;
        this.pressedResHd = pressedResHd;
        this.normalRes = normalRes;
        this.normalResHd = normalResHd;
    }

    /**
     * true returns the HD variant.
     */
    public int getPressedRes(boolean highDensity) {
        return highDensity ? this.pressedResHd : this.pressedRes;
    }

    /**
     * Passing true returns the HD normal icon, and false returns the standard one.
     */
    public int getNormalRes(boolean highDensity) {
        return highDensity ? this.normalResHd : this.normalRes;
    }

	public String getKey() {
		return key;
	}
}
