// Small replacement for MagicIndicator's IPagerTitleView (not served): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The highlight leaves this title by leavePercent (0..1). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The highlight enters this title by enterPercent (0..1). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
