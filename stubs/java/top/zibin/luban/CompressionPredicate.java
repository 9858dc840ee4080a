/** Stand-in for Luban's CompressionPredicate (top.zibin.luban), not served by any registry: decides which paths are compressed. */
package top.zibin.luban;

public interface CompressionPredicate {

    /** false passes the file through uncompressed. */
    boolean apply(String path);
}
