// Stand-in for the Anyline SDK's module result listener: receives each result of a scan view.
package at.bravalia.anyline.modules;

public interface AnylineModuleResultListener<T> {
    void onResult(T result);
}
