package base.util.text.builder;

/**
 * Small string-building helpers.
 */
public class StringHelper {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String buildString(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
