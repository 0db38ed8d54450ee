package callbacks;

/**
 * The activity hosting HomeFragment; type is the MoreActivity list key of a "More" row.
 */
public interface HomeFragmentHost {
    void onMoreClicked(int type);
}
