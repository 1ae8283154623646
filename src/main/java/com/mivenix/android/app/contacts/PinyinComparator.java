package com.mivenix.android.app.contacts;

import java.util.Comparator;

/**
 * Orders contacts with an A–Z first letter by full pinyin, ignoring case, and puts all others
 * after them.
 */
public class PinyinComparator implements Comparator<ContactsBean>{

	@Override
	public int compare(ContactsBean lhs, ContactsBean rhs) {
		return sort(lhs, rhs);
	}

	private int sort(ContactsBean lhs, ContactsBean rhs) {
		 int lhs_ascii = (lhs.getFirstPinYin()).toUpperCase().charAt(0);
		 int rhs_ascii = (rhs.getFirstPinYin()).toUpperCase().charAt(0);
	       // 65–90 is 'A'–'Z'. When lhs is not a letter it returns 1 if rhs is a letter, and 0 if
	       // both sides are non-letters.
	       if(((65 <= lhs_ascii && lhs_ascii <= 90))){
	    	   if(((65 <= rhs_ascii && rhs_ascii <= 90))) 
         		return (lhs.getPinYin()).toUpperCase().compareTo((rhs.getPinYin()).toUpperCase()); 
	           else 
	        	   return -1;  //lhs 在 rhs 之前  
	       }else if(((65 <= rhs_ascii && rhs_ascii <= 90)))
	           return 1;  //lhs 在rhs之后
	       else
	           return 0;
	}

}
