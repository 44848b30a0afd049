/*
 * Converts floor identifiers between numeric ids, "F"/"B" labels, signed integers and Chinese
 * floor names, and reverses label arrays.
 */
package com.altafen.app2.util;

/**
 * 地图常用方法 Utils<br/>
 * 
 */
public class MapUtils {

	public static int parseFloorToInt(int fid){
		// Worked example: 20031 gives sign "", floor 3 from the second to fourth digits and suffix
		// ".5", so 3.5, which the int cast turns into 3. A first digit other than 2 gives a
		// negative floor; zero or any parse failure returns 0.
		int result=0;
		try {
			if (fid!=0) {
				String id = fid+"";
				String type=id.substring(0,1).equals("2")?"":"-";	
				String floor=Integer.parseInt(id.substring(1,4))+"";
				String decimal=(id.substring(id.length()-1,id.length())).equals("1")?".5":"";
				result=(int)Double.parseDouble(type+floor+decimal);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String parseFloorToString(int fid){
		if (fid<0) {
			// Negative floors become "B" labels and the rest "F", so -2 gives B2 and 0 gives F0.
			return "B"+Math.abs(fid);
		}else {
			return "F"+Math.abs(fid);
		}
	}
	
	public static int parseFloorToInt2(String floor){
		if (floor.contains("F")) {
			return Integer.parseInt(floor.replace("F", ""));
		}else {
			return Integer.parseInt(floor.replace("B", "-"));
		}
		
	}
	public static String[] floorToChinese(String[] floor){
		String[] floor1={"一层","二层","三层","四层","五层","六层","七层","八层","九层","十层","十一层","十二层",
				         "十三层","十四层","十五层","十六层","十七层","十八层","十九层","二十层"};
		String[] floorAfter=new String[floor.length];
		for (int i = 0; i < floor.length; i++) {
			String str="";
			if (floor[i].contains("B")) {
				str="地下";
			}
			// The number after the first character is a 1-based index into the 20 names, so labels
			// outside 1 to 20 throw.
			str=str+floor1[Integer.parseInt(floor[i].substring(1, floor[i].length()))-1];
			floorAfter[i]=str;
		}
		return floorAfter;
	}
	
	public static int[] strArrayToIntArray(String[] str){
		int[] array=new int[str.length];
		for (int i = 0; i < str.length; i++) {
			String s="";
			if (str[i].contains("B")) {
				s=str[i].replace("B", "-");
			}else {
				 s=str[i].replace("F", "");
			}
			array[i]=Integer.parseInt(s);
		}
		return array;
		
	}
	
	public static String[] backArray(String[] str){
		String[] array=new String[str.length];
		for (int i = str.length-1; i >=0; i--) {
			array[str.length-i-1]=str[i];
		}
		return array;
	}
}
