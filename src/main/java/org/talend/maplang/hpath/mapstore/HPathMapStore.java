/*
 * Stores values in a sorted map whose keys are byte arrays that a codec builds from parsed hpath
 * strings, so entries are ordered by the codec. Each string path goes through the parser and then
 * the codec before any lookup, while range streams decode keys back into step names and indices.
 * The mark/reset pair lets callers roll back changes: mark only sets a flag, and the first put or
 * remove after it copies the map, which reset then restores. clear drops both the pending mark and
 * any snapshot.
 */
package org.talend.maplang.hpath.mapstore;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.talend.maplang.hpath.HPathConfig;
import org.talend.maplang.hpath.HPathContent;
import org.talend.maplang.hpath.HPathParser;
import org.talend.maplang.hpath.HPathStore;

/**
 * This class is a naive map implementation that uses hpath as the key.<br>
 *
 * This map is not thread safe. Thus, it does not support concurrent use.
 */
@Deprecated
public class HPathMapStore implements HPathStore {

    private final HPathConfig _config;
    private final HPathCodec _codec;
    private final HPathParser _parser;

    /**
     * Byte arrays have no content-based equality or ordering, so this comparator is what lets a
     * freshly encoded key find an existing entry; it reads _codec when it compares, after the
     * constructor has set it.
     */
    private final TreeMap<byte[], Object> _store = new TreeMap<>(new Comparator<byte[]>() {
        @Override
        public int compare(byte[] o1, byte[] o2) {
            return _codec.compare(o1, o2);
        }
    });

    private boolean _markPending;
    private TreeMap<byte[], Object> _backupStore;

    public HPathMapStore() {
        this(null);
    }

    public HPathMapStore(HPathConfig cfg) {
        _config = cfg == null ? new HPathConfig() : cfg;
        _parser = new HPathParser(cfg);
        _codec = new HPathCodec();
    }

    @Override
    public Object put(String path, Object value) {
        // Runs before the change so that the snapshot holds the state as it was at mark().
        checkMark();
        return _store.put(encode(path), value);
    }

    @Override
    public boolean contains(String path) {
        // Unlike get, this tells a missing path apart from one stored with a null value.
        return _store.containsKey(encode(path));
    }

    @Override
    public Object get(String path) {
        return _store.get(encode(path));
    }

    @Override
    public Object remove(String path) {
        checkMark();
        return _store.remove(encode(path));
    }

    @Override
    public void clear() {
        // No snapshot is taken here, and the mark is cancelled, so a later reset() leaves the map
        // empty.
        _store.clear();
        _markPending = false;
        _backupStore = null;
    }

    public Stream<HPathMapEntry> stream(HPathContent fromPathContent, HPathContent toPathContent) {
        return streamInternal(fromPathContent, toPathContent)
                .map(en -> {
                    // The key is decoded into per-step indices first, and the step names are
                    // derived from those indices.
                    int[][] indices = _codec.toIndices(en.getKey());
                    String[] stepNames = _codec.toStepNames(indices);
                    return new HPathMapEntry(stepNames, indices, en.getValue());
                });
    }

    public int[] toStepIndices(HPathContent pathContent) {
        int[] stepIndices = new int[pathContent.stepNames.length];
        for (int i = 0; i < pathContent.stepNames.length; i++) {
            stepIndices[i] = _codec.toStepIndex(pathContent.stepNames[i]);
        }
        return stepIndices;
    }

    Stream<Map.Entry<byte[], Object>> streamInternal(HPathContent fromPathContent, HPathContent toPathContent) {
        // The iterator is only built when the stream is consumed, so the range bounds are looked
        // up against the map at that moment.
        final Iterable<Map.Entry<byte[], Object>> iterable = () -> iterator(fromPathContent, toPathContent);
        return StreamSupport.stream(iterable.spliterator(), false);
    }

    Iterator<Map.Entry<byte[], Object>> iterator(HPathContent fromPathContent, HPathContent toPathContent) {
        // The nearest stored keys strictly below and above the bounds, used with exclusive ends,
        // make the range include from and to. With keys A<B<C<D and from=B, to=C, this gives A and
        // D, and the submap yields B and C. A null result leaves that side open.
        final byte[] fromKey = _store.lowerKey(asKey(fromPathContent));
        final byte[] toKey = _store.higherKey(asKey(toPathContent));
        return getSubMap(fromKey, toKey).entrySet().iterator();
    }

    Iterator<Map.Entry<byte[], Object>> iterator(String fromPath, String toPath) {
        return iterator(_parser.parse(fromPath), _parser.parse(toPath));
    }

    /**
     * A null key means the range has no bound on that side.
     */
    NavigableMap<byte[], Object> getSubMap(byte[] fromKey, byte[] toKey) {
        if (fromKey == null) {
            if (toKey == null) {
                return _store;
            } else {
                return _store.headMap(toKey, false);
            }
        } else {
            if (toKey == null) {
                return _store.tailMap(fromKey, false);
            } else {
                return _store.subMap(fromKey, false, toKey, false);
            }
        }
    }

    byte[] asKey(HPathContent pathContent) {
        return _codec.encode(pathContent);
    }

    byte[] encode(String path) {
        return _codec.encode(_parser.parse(path));
    }

    String decode(byte[] index) {
        return _codec.decode(index).toString();
    }

    public HPathConfig getConfig() {
        return _config;
    }

    public HPathParser getParser() {
        return _parser;
    }

    @Override
    public void mark() {
        // A snapshot from an earlier mark() is dropped, so reset() returns to this mark.
        _backupStore = null;
        _markPending = true;
    }

    @Override
    public void reset() {
        // With no snapshot, nothing was modified since mark(), so the current contents stay as
        // they are.
        if (_backupStore != null) {
            // The map is refilled in place, so the same instance and its codec comparator are
            // kept.
            _store.clear();
            _store.putAll(_backupStore);
            _backupStore = null;
        }
        _markPending = false;
    }

    // Takes the backup lazily, on the first modification after mark()
    private void checkMark() {
        if (_markPending) {
            // The copy keeps the codec comparator. Values and key arrays are shared with _store,
            // not duplicated. Only one snapshot exists; calling mark() again drops it.
            _backupStore = new TreeMap<>(_store);
            _markPending = false;
        }
    }

    @Override
    public String toString() {
        return toString(",");
    }

    public String toString(String separator) {
        return toString(separator, null);
    }

    public String toString(String separator, StringConverter converter) {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        _store.forEach((k, v) -> {
            // Anything beyond the opening bracket means an entry was already written, so the
            // separator only goes between entries.
            if (sb.length() > 1) {
                sb.append(separator);
            }
            sb.append(decode(k));
            sb.append("=");
            // Without a converter, the value's own toString is used, and null prints as "null".
            sb.append(converter != null ? converter.toString(v) : (v == null? "null" : v.toString()));
        });
        sb.append("]");
        return sb.toString();
    }

    public interface StringConverter {
        String toString(Object value);
    }
}
