package tcking.github.com.giraffeplayer2;

/**
 * Stand-in for GiraffePlayer2's Option: one player setting (category, name, value). The
 * stand-in player decodes nothing, so it only keeps them.
 */
public class Option {

    final int category;
    final String name;
    final Long value;

    private Option(int category, String name, Long value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static Option create(int category, String name, Long value) {
        return new Option(category, name, value);
    }
}
