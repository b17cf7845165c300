/*
 * Holds static strings and flags shared across the app. Each of the five string fields has three
 * parts joined by ']'; Splash_screen passes mainactivity3 unchanged to JSONParser as the settings
 * URL. isOffline and launchIndex are mutable statics, so any class in the process can read and
 * change them.
 */
package com.example.hindistory;

public class URLs {
    public static String category_screen = "N6nPhF09+7OwbRxkdBSyUax2h6aB6zjQ2ticwJsDN08=]6DfpbZ+BXoxVXWD1OcN5kw==]4tgyOS5sciLNzX30wP0sReEMVQ/LjVK9t1Lb4hfgegf2GU+q8whRnNk0jkIccx44J9j7FhRHvt6R/PIzt3YziJB6VMM8+CCqgISFP+pRhWw=";
    public static String image_folder_path = "Z1T6p/IFM1ttKr6qgzBiYS3wFCMG3mlBMLH0HE+tzac=]yOSgdpy9d9BgFd39oxfaOg==]4b6RRGy2hEI4ziablXzdP2FTkSIyySnfHch3F2hJaBxvBkVRK4Kn9efMB60XZh6ON6fr/Z/JkvKIrdHHO1I+2w==";
    public static String mainactivity1 = "js87Tgd5DnSLGC7kDusrxNiXs1M/Dc7MyNkbjxzpiPk=]jN3V4FNPAOCwLFR4ZjfiDw==]WHGYAtwYp2w6qi61hrXEo2e3NDUHGRwd3si/MhDc4yiL75VLEKSmZR3pxyQDpB2BTv9pdiIYTWPutXA1z7JCmA==";
    public static String mainactivity2 = "agqVbiPEIXmhvXL73EZ8ObPxkkE8iJc8+Z1ZKnALZ+Y=]LZht3cRil/TENcM7I+cDZw==]p5Laf87s6c/PbaqESy/q65pL9vVzsOI8BIJ9CaRwPOMAGHkAXpXg619kpOpfrKHr+VUD33yh1w9o7AvEVWo+liJ1lTIMHOsAaBuC6kbduPc=";
    public static String mainactivity3 = "6LDm+v52in719abgKWbGzQ432T/qmc5dkpi+Ob2j4BI=]EUwf4fFkOPADsgdrKsrXpA==]3oRYoBEWO7wQGr3STaxNY53ECyQCY2djseQ5dinPfYFQI1QX8m4ETF09oZy40mcTODXgyTdVAMFxSqonbS/3vw==";
    public static boolean isOffline = false;
    public static int launchIndex = 0;
}
