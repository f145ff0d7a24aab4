// Stand-in for AndroidX's LruCache: hands on to android.util.LruCache (get and put).
package androidx.collection;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
