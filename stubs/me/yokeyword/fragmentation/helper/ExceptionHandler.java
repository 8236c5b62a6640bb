// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: receives the
// warnings of fragment transactions committed after the host saved its state.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
