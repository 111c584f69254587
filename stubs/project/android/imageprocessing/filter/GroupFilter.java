// Stand-in for the filter graph's group: feeds its initial filters and passes on what its terminal filters draw.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;
import project.android.imageprocessing.b.a_2;
import project.android.imageprocessing.f.b_2;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class GroupFilter extends a_2 {
    protected List<BasicFilter> initialFilters = new ArrayList<>();
    protected List<BasicFilter> terminalFilters = new ArrayList<>();
    protected List<BasicFilter> filters = new ArrayList<>();

    public List<BasicFilter> getFilters() {
        return filters;
    }

    protected void registerFilter(BasicFilter filter) {
        synchronized (lockObject) {
            if (!filters.contains(filter)) filters.add(filter);
        }
    }

    protected void registerInitialFilter(BasicFilter filter) {
        synchronized (lockObject) {
            if (!initialFilters.contains(filter)) initialFilters.add(filter);
        }
        registerFilter(filter);
    }

    protected void registerTerminalFilter(BasicFilter filter) {
        synchronized (lockObject) {
            if (!terminalFilters.contains(filter)) terminalFilters.add(filter);
        }
        registerFilter(filter);
    }

    protected void removeFilter(BasicFilter filter) {
        synchronized (lockObject) {
            filters.remove(filter);
        }
    }

    protected void removeInitialFilter(BasicFilter filter) {
        synchronized (lockObject) {
            initialFilters.remove(filter);
            filters.remove(filter);
        }
    }

    protected void removeTerminalFilter(BasicFilter filter) {
        synchronized (lockObject) {
            terminalFilters.remove(filter);
            filters.remove(filter);
        }
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        List<BasicFilter> next;
        synchronized (lockObject) {
            if (terminalFilters.contains(source)) {
                next = null;
            } else {
                next = new ArrayList<>(initialFilters);
            }
        }
        if (next != null) {
            for (BasicFilter filter : next) filter.newTextureReady(texture, source, newData);
            return;
        }
        if (!customSizeSet) {
            setWidth(source.getWidth());
            setHeight(source.getHeight());
        }
        passImage(source.passedImage());
        for (b_2 target : getTargets()) target.newTextureReady(texture, this, newData);
    }

    @Override
    public void setRenderSize(int width, int height) {
        super.setRenderSize(width, height);
        for (BasicFilter filter : new ArrayList<>(terminalFilters)) filter.setRenderSize(width, height);
    }

    @Override
    public void releaseFrameBuffer() {
        super.releaseFrameBuffer();
        for (BasicFilter filter : new ArrayList<>(filters)) filter.releaseFrameBuffer();
    }

    @Override
    public void destroy() {
        super.destroy();
        for (BasicFilter filter : new ArrayList<>(filters)) filter.destroy();
    }
}
