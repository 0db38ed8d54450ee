package app.handlers;

/**
 * One row of the language dialog: the shown name, the language code and the flag emoji.
 */
public final class LanguageItem {
    public final String name;
    public final String code;
    public final String flag;

    /**
     * All three arguments are Strings, so a swapped order still compiles.
     */
    public LanguageItem(String name, String code, String flag) {
        this.name = name;
        this.code = code;
        this.flag = flag;
    }
}
