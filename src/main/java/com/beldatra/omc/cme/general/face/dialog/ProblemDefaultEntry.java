/*
 * Holds a problem's name, description and locator as given to the constructor, with no setters;
 * ProblemDialogs builds these for table cells and ProblemDialog shows their name and description.
 */
package com.beldatra.omc.cme.general.face.dialog;

/**
 * ProblemEntry的默认实现类
 */
public class ProblemDefaultEntry implements ProblemEntry {

    private static final long serialVersionUID = 36854607808498188L;

    private String name;
    private String description;
    private ProblemLocator locator;

    public ProblemDefaultEntry(String name, String description, ProblemLocator locator) {
        this.name = name;
        this.description = description;
        this.locator = locator;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public ProblemLocator getLocator() {
        return locator;
    }
}
