package com.quadarix.model;

/*定义用于定位过滤器的接口*/
public interface PositionFilter {	
     /*判定位置点i是否合法*/
	boolean accept(int i);
}
