// Stand-in for the filter graph's chain group: the given filters wired one after another.
package project.android.imageprocessing.filter;

import java.util.List;

public class SingleLineGroupFilter extends GroupFilter {
    public SingleLineGroupFilter(List<? extends BasicFilter> chain) {
        for (int i = 0; i < chain.size(); i++) {
            BasicFilter filter = chain.get(i);
            filter.addTarget(i + 1 < chain.size() ? chain.get(i + 1) : this);
            if (i == 0) registerInitialFilter(filter);
            if (i == chain.size() - 1) registerTerminalFilter(filter);
            registerFilter(filter);
        }
    }
}
