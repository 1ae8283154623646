/*
 * Fixed table of the keyboard's built-in emoji, each constant tying a group type, a numeric value,
 * a drawable resource and a bracketed text form together, plus static lookups over that table.
 * Callers get Emojiicon snapshots built by getEmojiiconByEnum, found by resource id, by text or by
 * group, and getEmojiiconsByPage slices a group into pages of EmojiKeyBoardConfig.COUNT_IN_PAGE
 * for the keyboard fragments. getMapAll lazily builds one shared map from both value strings and
 * texts to resource ids and keeps it for later calls. Lookups walk values() in declaration order,
 * so that order is also the order on the keyboard pages.
 */
package com.mivenix.android.app.emoji;

import com.mivenix.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum EmojiExpressionSet {

	/**
	 * Every constant uses group type 0 and a value equal to its position (1 to 80). The hex string
	 * in the drawable name is repeated inside the flag markers to form the text, so each resource
	 * and its text stay paired one to one.
	 */
	DEFAULTEMOJI1(0, 1, R.drawable.emoji_0x1f60a,EmojiKeyBoardConfig.flag_Start+"0x1f60a"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI2(0, 2, R.drawable.emoji_0x1f60c,EmojiKeyBoardConfig.flag_Start+"0x1f60c"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI3(0, 3, R.drawable.emoji_0x1f60d,EmojiKeyBoardConfig.flag_Start+"0x1f60d"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI4(0, 4, R.drawable.emoji_0x1f60f,EmojiKeyBoardConfig.flag_Start+"0x1f60f"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI5(0, 5, R.drawable.emoji_0x1f61a,EmojiKeyBoardConfig.flag_Start+"0x1f61a"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI6(0, 6, R.drawable.emoji_0x1f61c,EmojiKeyBoardConfig.flag_Start+"0x1f61c"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI7(0, 7, R.drawable.emoji_0x1f61d,EmojiKeyBoardConfig.flag_Start+"0x1f61d"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI8(0, 8, R.drawable.emoji_0x1f61e,EmojiKeyBoardConfig.flag_Start+"0x1f61e"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI9(0, 9, R.drawable.emoji_0x1f62a,EmojiKeyBoardConfig.flag_Start+"0x1f62a"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI10(0, 10, R.drawable.emoji_0x1f62d,EmojiKeyBoardConfig.flag_Start+"0x1f62d"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI11(0, 11, R.drawable.emoji_0x1f601,EmojiKeyBoardConfig.flag_Start+"0x1f601"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI12(0, 12, R.drawable.emoji_0x1f602,EmojiKeyBoardConfig.flag_Start+"0x1f602"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI13(0, 13, R.drawable.emoji_0x1f603,EmojiKeyBoardConfig.flag_Start+"0x1f603"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI14(0, 14, R.drawable.emoji_0x1f604,EmojiKeyBoardConfig.flag_Start+"0x1f604"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI15(0, 15, R.drawable.emoji_0x1f609,EmojiKeyBoardConfig.flag_Start+"0x1f609"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI16(0, 16, R.drawable.emoji_0x1f612,EmojiKeyBoardConfig.flag_Start+"0x1f612"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI17(0, 17, R.drawable.emoji_0x1f613,EmojiKeyBoardConfig.flag_Start+"0x1f613"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI18(0, 18, R.drawable.emoji_0x1f614,EmojiKeyBoardConfig.flag_Start+"0x1f614"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI19(0, 19, R.drawable.emoji_0x1f616,EmojiKeyBoardConfig.flag_Start+"0x1f616"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI20(0, 20, R.drawable.emoji_0x1f618,EmojiKeyBoardConfig.flag_Start+"0x1f618"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI21(0, 21, R.drawable.emoji_0x1f620,EmojiKeyBoardConfig.flag_Start+"0x1f620"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI22(0, 22, R.drawable.emoji_0x1f621,EmojiKeyBoardConfig.flag_Start+"0x1f621"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI23(0, 23, R.drawable.emoji_0x1f622,EmojiKeyBoardConfig.flag_Start+"0x1f622"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI24(0, 24, R.drawable.emoji_0x1f623,EmojiKeyBoardConfig.flag_Start+"0x1f623"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI25(0, 25, R.drawable.emoji_0x1f625,EmojiKeyBoardConfig.flag_Start+"0x1f625"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI26(0, 26, R.drawable.emoji_0x1f628,EmojiKeyBoardConfig.flag_Start+"0x1f628"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI27(0, 27, R.drawable.emoji_0x1f630,EmojiKeyBoardConfig.flag_Start+"0x1f630"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI28(0, 28, R.drawable.emoji_0x1f631,EmojiKeyBoardConfig.flag_Start+"0x1f631"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI29(0, 29, R.drawable.emoji_0x1f632,EmojiKeyBoardConfig.flag_Start+"0x1f632"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI30(0, 30, R.drawable.emoji_0x1f633,EmojiKeyBoardConfig.flag_Start+"0x1f633"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI31(0, 31, R.drawable.emoji_0x1f637,EmojiKeyBoardConfig.flag_Start+"0x1f637"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI32(0, 32, R.drawable.emoji_0x1f3e0,EmojiKeyBoardConfig.flag_Start+"0x1f3e0"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI33(0, 33, R.drawable.emoji_0x1f4a3,EmojiKeyBoardConfig.flag_Start+"0x1f4a3"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI34(0, 34, R.drawable.emoji_0x1f4aa,EmojiKeyBoardConfig.flag_Start+"0x1f4aa"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI35(0, 35, R.drawable.emoji_0x1f4f1,EmojiKeyBoardConfig.flag_Start+"0x1f4f1"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI36(0, 36, R.drawable.emoji_0x1f31f,EmojiKeyBoardConfig.flag_Start+"0x1f31f"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI37(0, 37, R.drawable.emoji_0x1f33b,EmojiKeyBoardConfig.flag_Start+"0x1f33b"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI38(0, 38, R.drawable.emoji_0x1f37a,EmojiKeyBoardConfig.flag_Start+"0x1f37a"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI39(0, 39, R.drawable.emoji_0x1f44a,EmojiKeyBoardConfig.flag_Start+"0x1f44a"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI40(0, 40, R.drawable.emoji_0x1f44c,EmojiKeyBoardConfig.flag_Start+"0x1f44c"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI41(0, 41, R.drawable.emoji_0x1f44d,EmojiKeyBoardConfig.flag_Start+"0x1f44d"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI42(0, 42, R.drawable.emoji_0x1f44e,EmojiKeyBoardConfig.flag_Start+"0x1f44e"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI43(0, 43, R.drawable.emoji_0x1f44f,EmojiKeyBoardConfig.flag_Start+"0x1f44f"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI44(0, 44, R.drawable.emoji_0x1f47b,EmojiKeyBoardConfig.flag_Start+"0x1f47b"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI45(0, 45, R.drawable.emoji_0x1f47f,EmojiKeyBoardConfig.flag_Start+"0x1f47f"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI46(0, 46, R.drawable.emoji_0x1f48e,EmojiKeyBoardConfig.flag_Start+"0x1f48e"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI47(0, 47, R.drawable.emoji_0x1f50d,EmojiKeyBoardConfig.flag_Start+"0x1f50d"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI48(0, 48, R.drawable.emoji_0x1f64f,EmojiKeyBoardConfig.flag_Start+"0x1f64f"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI49(0, 49, R.drawable.emoji_0x1f319,EmojiKeyBoardConfig.flag_Start+"0x1f319"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI50(0, 50, R.drawable.emoji_0x1f339,EmojiKeyBoardConfig.flag_Start+"0x1f339"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI51(0, 51, R.drawable.emoji_0x1f341,EmojiKeyBoardConfig.flag_Start+"0x1f341"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI52(0, 52, R.drawable.emoji_0x1f343,EmojiKeyBoardConfig.flag_Start+"0x1f343"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI53(0, 53, R.drawable.emoji_0x1f380,EmojiKeyBoardConfig.flag_Start+"0x1f380"+EmojiKeyBoardConfig.flag_End),
	/**
	 * From here the hex strings have four digits instead of five. The text is built the same way,
	 * so only the length of the part inside the brackets changes.
	 */
	DEFAULTEMOJI54(0, 54, R.drawable.emoji_0x1f381,EmojiKeyBoardConfig.flag_Start+"0x1f381"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI55(0, 55, R.drawable.emoji_0x1f382,EmojiKeyBoardConfig.flag_Start+"0x1f382"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI56(0, 56, R.drawable.emoji_0x1f385,EmojiKeyBoardConfig.flag_Start+"0x1f385"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI57(0, 57, R.drawable.emoji_0x1f431,EmojiKeyBoardConfig.flag_Start+"0x1f431"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI58(0, 58, R.drawable.emoji_0x1f436,EmojiKeyBoardConfig.flag_Start+"0x1f436"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI59(0, 59, R.drawable.emoji_0x1f444,EmojiKeyBoardConfig.flag_Start+"0x1f444"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI60(0, 60, R.drawable.emoji_0x1f446,EmojiKeyBoardConfig.flag_Start+"0x1f446"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI61(0, 61, R.drawable.emoji_0x1f447,EmojiKeyBoardConfig.flag_Start+"0x1f447"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI62(0, 62, R.drawable.emoji_0x1f448,EmojiKeyBoardConfig.flag_Start+"0x1f448"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI63(0, 63, R.drawable.emoji_0x1f449,EmojiKeyBoardConfig.flag_Start+"0x1f449"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI64(0, 64, R.drawable.emoji_0x1f457,EmojiKeyBoardConfig.flag_Start+"0x1f457"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI65(0, 65, R.drawable.emoji_0x1f466,EmojiKeyBoardConfig.flag_Start+"0x1f466"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI66(0, 66, R.drawable.emoji_0x1f467,EmojiKeyBoardConfig.flag_Start+"0x1f467"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI67(0, 67, R.drawable.emoji_0x1f468,EmojiKeyBoardConfig.flag_Start+"0x1f468"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI68(0, 68, R.drawable.emoji_0x1f469,EmojiKeyBoardConfig.flag_Start+"0x1f469"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI69(0, 69, R.drawable.emoji_0x1f494,EmojiKeyBoardConfig.flag_Start+"0x1f494"+EmojiKeyBoardConfig.flag_End),
	
	DEFAULTEMOJI70(0, 70, R.drawable.emoji_0x1f559,EmojiKeyBoardConfig.flag_Start+"0x1f559"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI71(0, 71, R.drawable.emoji_0x1f697,EmojiKeyBoardConfig.flag_Start+"0x1f697"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI72(0, 72, R.drawable.emoji_0x26a1,EmojiKeyBoardConfig.flag_Start+"0x26a1"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI73(0, 73, R.drawable.emoji_0x26bd,EmojiKeyBoardConfig.flag_Start+"0x26bd"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI74(0, 74, R.drawable.emoji_0x270a,EmojiKeyBoardConfig.flag_Start+"0x270a"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI75(0, 75, R.drawable.emoji_0x270c,EmojiKeyBoardConfig.flag_Start+"0x270c"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI76(0, 76, R.drawable.emoji_0x2600,EmojiKeyBoardConfig.flag_Start+"0x2600"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI77(0, 77, R.drawable.emoji_0x2601,EmojiKeyBoardConfig.flag_Start+"0x2601"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI78(0, 78, R.drawable.emoji_0x2614,EmojiKeyBoardConfig.flag_Start+"0x2614"+EmojiKeyBoardConfig.flag_End),
	DEFAULTEMOJI79(0, 79, R.drawable.emoji_0x2615,EmojiKeyBoardConfig.flag_Start+"0x2615"+EmojiKeyBoardConfig.flag_End),
	
	/**
	 * The last constant ends the list with no comma. A new entry must keep type 0 to appear on the
	 * keyboard pages, and its value should continue the sequence, because getMapAll uses values as
	 * keys and a repeated value would overwrite an earlier entry.
	 */
	DEFAULTEMOJI80(0, 80, R.drawable.emoji_0x2764,EmojiKeyBoardConfig.flag_Start+"0x2764"+EmojiKeyBoardConfig.flag_End)
	
 
;

	private int type;// 表情类型，标志此表情所属的表情组

	/**
	 * Values run from 1 to 80 with no gaps. getMapAll turns them into string keys such as "1",
	 * which cannot collide with the texts because those always start with flag_Start.
	 */
	private int value;// 唯一Id值，

	private int resId;// 图片的资源Id

	private String text;// 此图片的文本形式，如[0x1f60a]

	private EmojiExpressionSet(int type, int value, int resId, String text) {
		this.type = type;
		this.value = value;
		this.resId = resId;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	/**
	 * Enum constants are single shared instances, so a setter changes the entry for every caller.
	 * Emojiicon objects built earlier keep their old copies, and the map from getMapAll is not
	 * rebuilt once it exists.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Copies the four fields into a new Emojiicon on each call, so changes to the result never
	 * reach the enum. The Emojiicon constructor takes resId before value, which is the reverse of
	 * the enum's constructor order.
	 */
	public static Emojiicon getEmojiiconByEnum(EmojiExpressionSet weiXinExpressionSet) {
		return new Emojiicon(weiXinExpressionSet.getType(), weiXinExpressionSet.getResId(),
				weiXinExpressionSet.getValue(), weiXinExpressionSet.getText());
	}

	/**
	 * Scans the constants in declaration order and returns the first one whose drawable matches.
	 * It returns null when nothing matches, for example for the delete-key drawable, which is not
	 * in the table.
	 */
	public static Emojiicon getEmojiiconByResourseID(int resid) {
		for (EmojiExpressionSet data : EmojiExpressionSet.values()) {
			if (data.getResId() == resid) {
				return getEmojiiconByEnum(data);
			}
		}
		return null;
	}

	/**
	 * Matches the whole bracketed text exactly and case-sensitively. For example, "[0x1f60a]"
	 * finds DEFAULTEMOJI1, while "0x1f60a", "[0X1F60A]" or "[delect]" find nothing. A null
	 * argument also yields null, because equals returns false.
	 */
	public static Emojiicon getEmojiiconByText(String teString) {
		for (EmojiExpressionSet data : EmojiExpressionSet.values()) {
			if (data.getText().equals(teString)) {
				return getEmojiiconByEnum(data);
			}
		}
		return null;
	}

	/**
	 * Keeps declaration order. Since every constant has type 0, type 0 yields all 80 entries and
	 * any other type yields an empty list.
	 */
	public static List<Emojiicon> getAllEmojiByType(int type) {
		// The capacity is sized for the worst case, where every constant matches.
		List<Emojiicon> datas = new ArrayList<Emojiicon>(values().length);
		for (EmojiExpressionSet data : EmojiExpressionSet.values()) {
			if (data.getType() == type) {
				datas.add(getEmojiiconByEnum(data));
			}
		}
		return datas;
	}
	
	/**
	 * Cache filled on the first getMapAll call and reused afterwards; it holds two keys per
	 * constant.
	 */
	private static Map<String,Integer> EmojiMap;
	
	/**
	 * Returns the cached map itself, so any change a caller makes to it is seen by every later
	 * caller.
	 */
	public static Map<String, Integer> getMapAll(){
		if (EmojiMap == null) {
			EmojiMap = new HashMap<String,Integer>();
			for (EmojiExpressionSet data : EmojiExpressionSet.values()) {
				// Value key as a string, e.g. 1 becomes "1", so a stored number resolves to the
				// same drawable as its text.
				EmojiMap.put(data.getValue()+"", data.getResId());
				// Text key such as "[0x1f60a]"; both keys of one constant point to its single
				// resource id.
				EmojiMap.put(data.getText(), data.getResId());
			}
		}
		return EmojiMap;
	}

	/**
	 * @param type
	 *            表情类型标志
	 * @param page
	 *            第几页数据，每页20个
	 * @return 某一类型表情集合
	 */
	public static List<Emojiicon> getEmojiiconsByPage(int type, int page) {
		// Pages are 1-based: page n covers list indices (n-1)*20 up to n*20-1.
		int countInPage=EmojiKeyBoardConfig.COUNT_IN_PAGE;
		List<Emojiicon> list = getAllEmojiByType(type);
		List<Emojiicon> datas = new ArrayList<Emojiicon>(countInPage);
		// A full page is copied when the list reaches the page's end index. With 80 entries, page
		// 4 needs 80, so indices 60 to 79 are taken in this branch.
		if (list.size() >= countInPage * page) {
			for (int i = countInPage * (page - 1); i < countInPage * page; i++) {
				datas.add(list.get(i));
			}
		} else {
			// For the last partial page, copies from the start index to the end of the list. A
			// page past the end, such as page 5 of 80 entries, starts at 80, so the loop adds
			// nothing and an empty list is returned.
			for (int i = countInPage * (page - 1); i < list.size(); i++) {
				datas.add(list.get(i));
			}

		}
		// The result is a new ArrayList, so the fragments can append their delete entry without
		// touching the enum or other pages.
		return datas;
	}

}
