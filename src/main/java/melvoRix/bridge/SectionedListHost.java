/*
 * Interface through which section titles, group and selection toggles, skins and separator values
 * reach an implementing host.
 */
package melvoRix.bridge;

public interface SectionedListHost
{
    void addSectionTitle(String str, int i);

    void enableGroup(boolean z);

    void retainSelectionState(boolean z);

    void setAlternateSkin(SkinStyle skinStyle);

    void setSectionHeaderSkin(SkinStyle skinStyle);

    void setSeperator(int i, int i2);
}
