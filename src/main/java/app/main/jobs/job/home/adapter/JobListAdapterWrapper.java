/*
 * Wraps each job in a type-1 item so the multi-type adapter renders it with CommonJobVH, and
 * passes the items to the adapter's setDatas or addDatas.
 */
package app.main.jobs.job.home.adapter;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.ArrayList;
import java.util.List;

/** Turns pages of jobs into job-card items (view type 1) of the multi-type adapter. */
public class JobListAdapterWrapper {
    public static final int TYPE_JOB = 1;
    private final CommonMuliteAdapter adapter;

    public JobListAdapterWrapper(CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        // Registered once in the constructor, so every item built by items has a holder.
        adapter.registerItemHolder(TYPE_JOB, CommonJobVH.class);
    }

    public void setDatas(List<WorkEntity> works) {
        adapter.setDatas(items(works));
    }

    public void addDatas(List<WorkEntity> works) {
        adapter.addDatas(items(works));
    }

    private static List<Object> items(List<WorkEntity> works) {
        List<Object> items = new ArrayList<>();
        // A null list throws here; an empty list yields no items.
        for (WorkEntity work : works) {
            items.add(new CommonMuliteAdapter.TemplateData(TYPE_JOB, work));
        }
        return items;
    }
}
