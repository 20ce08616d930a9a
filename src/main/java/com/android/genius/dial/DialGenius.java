/*
 * Rewrites a dialed number from the stored settings: dashes are removed, a +86 or 0086 prefix is
 * normalised, an area code may be prepended, and then either the own area code is stripped or the
 * IP prefix is added. With no settings, or a phone type the settings do not target, the number
 * comes back unchanged.
 */
package com.android.genius.dial;

public class DialGenius {
	private static final String STRING_SPACE = " ";
	private static final String STRING_ENG_COMMA = ",";
	private static final String STRING_CHN_COMMA = "，";
	
	static String Genius(String number, int phoneType) {
		
		Configure.Setting gSetting = Setup.getSettings();
		if(gSetting != null) {
			if (gSetting.notTargetPhoneType(phoneType))
				return number;
			// Checked after the phone-type test, so only targeted calls of two or fewer characters
			// return null.
			if(number.length() <= 2)
				return null;
			//first, delete all '-' char
			number = deleteAll(number, '-'); 
			// Exact match against the dash-free number skips all rewriting.
			if( ! isSpecialNumber(number)) {
				number = process0086(number);
				if (gSetting.isAddAreaCode()) {
					String startedStr = gSetting.getAddAreaCodeStarted();
					if (startedStr.length() > 0) {
						// Example: "13,15，18" becomes "13 15 18" and splits into three prefixes;
						// empty tokens from doubled separators fail the length check below.
						String[] startedNum = startedStr.replaceAll(STRING_ENG_COMMA, STRING_SPACE).replaceAll(STRING_CHN_COMMA, STRING_SPACE).split(STRING_SPACE);
						for (int idx = 0; idx < startedNum.length; idx++) {
							// First matching prefix wins: started "8", area code "010", number
							// "87654321" gives "01087654321".
							if(startedNum[idx].length() > 0 && number.startsWith(startedNum[idx])) {
								number = gSetting.getAreaCode() + number;
								break;
							}
						}
					}
				}
				String areaCode = gSetting.getAreaCode();
				// Runs after the prepend above, so an area code just added is stripped again when
				// ignoring is on: "01087654321" with "010" gives "87654321".
				if (gSetting.isIgnoreAreaCode() && number.startsWith(areaCode)) {
					int len = areaCode.length();
					number = number.substring(len, number.length());
				} else {
					// Skips numbers that already start with the IP prefix, so it is never added
					// twice.
					if (!number.startsWith(gSetting.getIPNum()))
						number = gSetting.getIPNum()+number;
				}
			}
		}
		return number;
	}
	
	private static boolean isSpecialNumber(String num) {
		final String[] specialNums = {"13800138000", "10086", "10001", "10010"};
		for(int i=0; i<specialNums.length; i++) {
			if(specialNums[i].equals(num))
				return true;
		}
		return false;
	}
	
	private static String deleteAll(String source, char oldc){
        StringBuffer sbu = new StringBuffer();
        int posStart = 0, i;
        int lenOfsource = source.length();
        
        for(;;) {
            i = source.indexOf(oldc, posStart);
            if (i < 0) {
                if (posStart < lenOfsource) {
                    sbu.append(source.substring(posStart));
                }
                break;
            }
            // Appends the slice before each match and resumes past it: "010-1234-5678" gives
            // "01012345678".
            sbu.append(source.substring(posStart, i));
            posStart = ++i;
        }
        return sbu.toString();
    }
	
	/**
	 * 处理0086或+86开头的电话号码，
	 * 按照以下规则处理：+86或0086开头的号码替换成0开头；13、15、18开头的11位手机号，直接去掉+86或0086
	 */
	private static String process0086(String number){
		//0086
		boolean bHitted = false;
		if (number.startsWith("+86")) {
			number = number.substring(3);
			bHitted = true;
		}else if (number.startsWith("0086")) {
			number = number.substring(4);
			bHitted = true;
		}
		
		//处理手机号
		if (bHitted) {
			// "+8613812345678" leaves "13812345678", kept as is; "+861012345678" becomes
			// "01012345678".
			if ( number.length() == 11
					&& (number.startsWith("13")
							|| number.startsWith("15")
							|| number.startsWith("18")) ) {
				//手机号保持不变
			} else {
				//其他号码前加0
				number = "0"+number;
			}
		}
		
		return number;
	}
}
