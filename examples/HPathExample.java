/*
 * Runs the hpath library from a caller's side and prints each result. It parses a path with the
 * default config and with a custom HPathConfig, then finds the next separator and brackets in a
 * raw path. It puts, gets, removes and rolls back values in the factory store, and does the same
 * in an HPathMapStore, whose keys print in path order and can be streamed over a range.
 */
import java.util.Arrays;

import org.talend.maplang.hpath.HPathConfig;
import org.talend.maplang.hpath.HPathContent;
import org.talend.maplang.hpath.HPathParser;
import org.talend.maplang.hpath.HPathStore;
import org.talend.maplang.hpath.HPathStoreFactory;
import org.talend.maplang.hpath.HPathUtils;
import org.talend.maplang.hpath.mapstore.HPathMapStore;

/**
 * The library as a caller uses it. After the build, from the project's root:
 * java -cp target/classes examples/HPathExample.java
 */
public class HPathExample {

  public static void main(String[] args) {
    print("default config", new HPathParser().parse("a.b[1][2]"));
    // With '/' as separator and '(' ')' as brackets, "a/b(1)(2)" parses to the same steps and
    // dimensions as "a.b[1][2]" above.
    HPathConfig custom = new HPathConfig('/', '(', ')', "*", "..", '~');
    print("custom config", new HPathParser(custom).parse("a/b(1)(2)"));

    String raw = "'x.y'.b[0]";
    // For "'x.y'.b[0]" the dot inside the quotes is skipped, so this prints 5, 7 and 9.
    System.out.println("raw path " + raw + ": next dot " + HPathUtils.nextDotIndex(raw) + ", next '[' "
        + HPathUtils.nextOpeningSqBracketIndex(raw) + ", next ']' " + HPathUtils.nextClosingSqBracketIndex(raw));

    HPathStore store = HPathStoreFactory.getStore();
    System.out.println("put a.b=1 -> " + store.put("a.b", 1) + ", put a.c=2 -> " + store.put("a.c", 2));
    System.out.println("get a.b -> " + store.get("a.b") + ", remove a.c -> " + store.remove("a.c"));
    store.mark();
    store.put("a.d", 3);
    System.out.println("after mark() and put a.d=3: " + store);
    store.reset();
    System.out.println("after reset(): " + store);

    HPathMapStore mapStore = new HPathMapStore();
    // Each value is the path's array position, so the store prints
    // a[1]=4,a[2]=3,a[2].b=2,a[10]=1,b=0, because indices compare as numbers rather than as text.
    String[] paths = {"b", "a[10]", "a[2].b", "a[2]", "a[1]"};
    for (int i = 0; i < paths.length; i++) {
      mapStore.put(paths[i], i);
    }
    System.out.println("ordered store: " + mapStore);
    HPathParser parser = mapStore.getParser();
    mapStore.stream(parser.parse("a[2]"), parser.parse("a[10]")).forEach(e -> System.out.println(
        "  in range a[2]..a[10]: " + Arrays.toString(e.stepNames) + " " + Arrays.deepToString(e.indices) + " = " + e.value));
    mapStore.mark();
    mapStore.remove("b");
    System.out.println("after mark() and remove b: " + mapStore);
    mapStore.reset();
    System.out.println("after reset(): " + mapStore);
  }

  private static void print(String label, HPathContent pc) {
    System.out.println(label + ": steps " + Arrays.toString(pc.stepNames) + ", dimensions "
        + Arrays.deepToString(pc.dimensions) + ", toString " + pc);
  }

}
