/*
 * A contract for an item with a section text and an int section type, plus three type constants
 * numbered 0, 1 and 2.
 */
package com.solvinia.market.util;

public interface SectionData {

	 static final int SECTION_TYPE_FIRST = 0;
	 static final int SECTION_TYPE_SECOND = 1;
	 static final int SECTION_TYPE_THIRD = 2;
	
	public abstract String getSectionText();

	public abstract void setSectionText(String sectionText);

	public abstract int getSectionType();

	public abstract void setSectionType(int sectionType);

}
