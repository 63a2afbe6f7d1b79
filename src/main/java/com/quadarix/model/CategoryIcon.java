package com.quadarix.model;

class CategoryIcon {
    private String key;
    private int normalRes;
    private int pressedRes;
    private int normalResHd;
    private int pressedResHd;
	final CategoryManager owner;

    /**
     * res1/res2 are the pressed pair and g1/g2 the normal pair, each given as standard then HD.
     */
    public CategoryIcon(CategoryManager owner, String key, int res1, int res2, int g1, int g2) {
        this.owner = owner;
        this.key = key;
        this.pressedRes = res1;
        this.pressedResHd = res2;
        this.normalRes = g1;
        this.normalResHd = g2;
    }

    /**
     * true returns the HD variant.
     */
    public int getPressedRes(boolean highDensity) {
        return highDensity ? this.pressedResHd : this.pressedRes;
    }

    public int getNormalRes(boolean highDensity) {
        return highDensity ? this.normalResHd : this.normalRes;
    }

	public String getKey() {
		return key;
	}
}
