package callbacks;

/**
 * The activity hosting HomeFragment; type is the MoreActivity list key of a "More" row. Also
 * spelled listeners.HomeFragmentHost.
 */
public interface HomeFragmentHost {
    void onMoreClicked(int type);
}
