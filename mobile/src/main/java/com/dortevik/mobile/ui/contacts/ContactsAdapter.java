/*
 * Adapts the contact list and indexes it by sort key for fast scrolling. Each time items are set,
 * init rebuilds mSortKeysList with one pair per distinct sort key and the position of its first
 * item. getView shows a key only on that first row, and the SectionIndexer methods map between
 * sections and positions through the same list. Two hook methods let subclasses prepend a section
 * and skip leading items.
 */
package com.dortevik.mobile.ui.contacts;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.mobile.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactsAdapter extends BaseContactsAdapter implements SectionIndexer {
    /**
     * Keys are kept in first-seen order, so sections follow the list when items with equal keys
     * are adjacent, as with alphabetically sorted input.
     */
    private ArrayList<Pair<String, Integer>> mSortKeysList; //<SortKey, index>
    
public ContactsAdapter(Context context, List<ContactModel> contacts) {
        super(context, contacts);
    }
    
@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        fillSortKey(viewHolder, position);
        return view;
    }

@Override
    protected int layoutToInflate() {
        return R.layout.layout_contacts_item;
    }

@Override
    protected void init(List<ContactModel> items) {
        super.init(items);
        updateSortKeys(items);
    }

    protected void fillSortKey(ViewHolder viewHolder, int position) {
        ContactModel item = getItem(position);
        String sortKey = item.getSortKey();
        int indexByKey = findPositionBySortKey(sortKey);    
        // Only the first row of a key shows it; e.g. keys A, A, B give pairs (A,0),(B,2), so row 1
        // hides its key and row 2 shows B. INVISIBLE keeps the space so rows stay aligned.
        if (position == indexByKey) {
            viewHolder.sortKey.setText(sortKey);
            viewHolder.sortKey.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sortKey.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hook: a non-null pair is added as the first section; this class adds none.
     */
    protected Pair<String, Integer> getTopSectionKey() {
        return null;
    }

    /**
     * Hook: items before this index get no section entry.
     */
    protected int getStartIndexForKeys() {
        return 0;
    }

protected int findPositionBySortKey(String sortKey) {
        int sortKeysSize = mSortKeysList.size();
        for (int i = 0; i < sortKeysSize; i ++) {
            Pair<String, Integer> keyIndexPair = mSortKeysList.get(i);
            if (keyIndexPair.first.equals(sortKey)) {
                return keyIndexPair.second;
            }
        }
        // An unknown key maps to position 0.
        return 0;
    }

    private void updateSortKeys(List<ContactModel> items) {
        mSortKeysList = new ArrayList<>();
        //if has additional item
        Pair<String, Integer> addedSectionKey = getTopSectionKey();
        if (addedSectionKey != null) {
                mSortKeysList.add(addedSectionKey);
        }

        //calculate section keys
        HashSet<String> usedKeys = new HashSet<>();
        final int itemsSize = items.size();
        // The HashSet keeps only the first index of each key; later repeats add nothing.
        for (int i = getStartIndexForKeys(); i < itemsSize; i++) {
            ContactModel itemModel = items.get(i);
            String sortKey = itemModel.getSortKey();
            if (!usedKeys.contains(sortKey)) {
                usedKeys.add(sortKey);
                mSortKeysList.add(new Pair<>(sortKey, i));
            }
        }
    }
    
    private int findSectionBySortKey(String sortKey) {
        int sortKeysSize = mSortKeysList.size();
        for (int i = 0; i < sortKeysSize; i ++) {
            Pair<String, Integer> keyIndexPair = mSortKeysList.get(i);
            if (keyIndexPair.first.equals(sortKey)) {
                return i;
            }
        }
        return 0;
    }

/*SectionIndexer*/
@Override
    public Object[] getSections() {
        int sortKeysSize = mSortKeysList.size();
        String[] sections = new String[sortKeysSize];
        for (int i = 0; i < sortKeysSize; i ++) {
            sections[i] = mSortKeysList.get(i).first;
        }
        return sections;
    }

@Override
    public int getPositionForSection(int sectionIndex) {
        int sortKeysSize = mSortKeysList.size();
        // Section indexes past the end are clamped to the last section.
        if (sectionIndex >= sortKeysSize) {
            sectionIndex = sortKeysSize - 1;
        }
        return mSortKeysList.get(sectionIndex).second;
    }

@Override
    public int getSectionForPosition(int pos) {
        int itemSize = getCount();
        // Positions past the end are clamped to the last item; a key not found in the list gives
        // section 0.
        if (pos >= itemSize) {
            pos = itemSize - 1;
        }
        ContactModel item = getItem(pos);
        return findSectionBySortKey(item.getSortKey());
    }
}
