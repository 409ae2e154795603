/*
 * Names the two kinds of detail pager that a ViewPagerControl is tagged with.
 */
package brabera.com.brabera.enums;

public enum ViewPagerType {
    DETAIL_PROMOS,
    DETAIL_PRODUCT,
}
