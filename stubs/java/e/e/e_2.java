// Stand-in for the support library's LruCache under its obfuscated name: hands on to android.util.LruCache.
package e.e;

import android.util.LruCache;

public class e_2<K, V> extends LruCache<K, V> {
    public e_2(int maxSize) {
        super(maxSize);
    }

    public final V c(K key) {
        return get(key);
    }

    public final V d(K key, V value) {
        return put(key, value);
    }
}
