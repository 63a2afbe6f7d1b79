/*
 * Spells a string of decimal digits as Chinese numerals. toChineseNumber strips leading zeros and
 * sends numbers of up to four digits to convertBelowTenThousand. Longer numbers are split:
 * convertTenThousands spells the digits above the last four and closes with 万, and
 * convertBelowTenThousand spells the last four. Both helpers pick each digit's unit character by
 * its distance from the end and collapse each run of zeros into one 零. toChineseNumber then joins
 * the halves, dropping a 零 that would appear twice where they meet.
 */
package com.quadarix.helper;

public class ChineseNumbers {
	public static String convertTenThousands(String num){
		String result = "";
		int length = num.length();
		boolean flag = false;
		for (int i = 0;i<length-1;i++){
			int interInt = Integer.parseInt(num.substring(i, i+1));
			// flag is true inside a run of zeros, so only the first zero of the run appends 零.
			if (interInt == 0){
				if (flag == true){
					flag = true;
				}else{
					result = result.concat("零");
					flag = true;
				}
			}else{
				String interNumberStr = "零一二三四五六七八九";
				interNumberStr = interNumberStr.substring(interInt,interInt+1);
			    String weiStr = "零个十百千亿";
				// The last digit is handled after the loop, so the unit index length - i is at
				// least 2 here: for "12" the first digit gets 十, giving 一十 and finally 一十二万.
				weiStr = weiStr.substring(length - i,length - i + 1);
				result = result.concat(interNumberStr).concat(weiStr);
				flag = false;
			}
		}
		int lastInt = Integer.parseInt(num.substring(length - 1, length));
		if (lastInt != 0){
			String interNumberStr = "零一二三四五六七八九";
			interNumberStr = interNumberStr.substring(lastInt,lastInt+1);
			result = result.concat(interNumberStr).concat("万");
		}else{
			// A zero last digit after a zero run first drops that run's 零, and either way the half
			// ends in 万零: "10" gives 一十万零, and toChineseNumber removes that 零 when the lower half
			// starts with 零 or is empty.
			if (flag == true){
			   int number = result.length();
			   result = result.substring(0, number - 1);
			   result = result.concat("万零");
			}else{
			   result = result.concat("万零");
			}
		}
		return result;
	}
	
	public static String convertBelowTenThousand(String num){
		String result = "";
		int length = num.length();
		boolean flag = false;
		for (int i = 0;i< length-1 ;i++){
			int interInt = Integer.parseInt(num.substring(i, i+1));
			// As above, one 零 per zero run: "1002" gives 一千零二.
			if (interInt == 0){
			   if (flag == true){
				   flag = true;
			   }else{
			       result = result.concat("零");
			       flag = true;
			   }
			}else{
			   String interNumberStr = "零一二三四五六七八九";
			   interNumberStr = interNumberStr.substring(interInt,interInt+1);
			   String weiStr = "零个十百千";
			   weiStr = weiStr.substring(length - i, length-i+1);
			   result = result.concat(interNumberStr).concat(weiStr);
			   flag = false;
			}
		}
		int lastInt = Integer.parseInt(num.substring(length - 1, length));
		if (lastInt != 0){
			String interNumberStr = "零一二三四五六七八九";
			interNumberStr = interNumberStr.substring(lastInt,lastInt+1);
			result = result.concat(interNumberStr);
		}else{
			// Trailing zeros remove the 零 left by the run, so "1200" gives 一千二百 and "0000" gives
			// an empty string.
			if (flag == true){
			   int number = result.length();
			   result = result.substring(0, number - 1);
			}
		}
		// Shortens a leading 一十 to 十, so "12" reads 十二.
		if (result.startsWith("一十")){
			result = result.substring(1);
		}
		return result;
	}
	
	public static String toChineseNumber(String numStr){
		if (numStr == null){
			return "";
		}{
			numStr = numStr.trim();
			//处理开头带0的情况
			while(numStr.startsWith("0") && numStr.length() > 1){
				numStr = numStr.substring(1);
			}
			if (numStr.equals("0")){
				return "零";
			}
		}
		try{
			String resultStr = "";
			int length = numStr.length();
			if (length > 4){
				String frontStr = numStr.substring(0, length - 4);
				String lastStr = numStr.substring(length - 4, length);
				String resultFront = convertTenThousands(frontStr);
				String resultLast = convertBelowTenThousand(lastStr);
				String frontLastChar = resultFront.substring(resultFront.length() - 1, resultFront.length());
				// An empty lower half counts as 零, so the front's trailing 零 is dropped: "100000"
				// gives 一十万零 plus "" and returns 一十万.
				String lastFirstChar = resultLast.isEmpty() ? "零" : resultLast.substring(0, 1);
				if (frontLastChar.equals(lastFirstChar)){
					resultStr = resultFront.substring(0, resultFront.length() - 1);
				}else{
					resultStr = resultFront;
				}
				resultStr = resultStr.concat(resultLast);
			}else{
				resultStr = convertBelowTenThousand(numStr);
			}
			return resultStr;
		}catch(Exception e){
			return numStr;
		}
	}
}
