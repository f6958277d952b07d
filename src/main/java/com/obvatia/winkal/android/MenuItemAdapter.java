/*
 * Turns MenuItem objects into list rows and leaves out items that were invisible when the adapter
 * last took its snapshot. generateHidden records visibility for each underlying index, and
 * getCount subtracts the hidden ones. getItem maps a visible position back to its underlying
 * index. An item with a sub menu becomes a nested ListView, backed by another instance of this
 * adapter and sized to show every row.
 */
package com.obvatia.winkal.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador para popular os elementos do menu dinamicamente
 */
public final class MenuItemAdapter extends ArrayAdapter<MenuItem> {
    /**
     * Visibility snapshot indexed by underlying position; true means the item is left out of
     * getCount and getItem.
     */
    private boolean hidden[] = null;
    private int hiddenCount;
    private LayoutInflater inflater;
    private int resource;

    public MenuItemAdapter(Context context, int resource, MenuItem[] menuItems) {
        super(context, resource, menuItems);
        this.resource = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        generateHidden();
    }
    
    public MenuItemAdapter(Context context, int resource, List<MenuItem> menuItems) {
        super(context, resource, menuItems);
        this.resource = resource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        generateHidden();
    }

    // Um getView customizado para o tratamento de sub menus
    @Override
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MenuItem menuItem = getItem(position);

        if (menuItem.hasSubMenu()) {
        	// Sub Menu
            ListView lv = (ListView) inflater.inflate(R.layout.submenu, parent, false);
            view = lv;
            
            // Explicit total height for the nested list, so it shows all its rows inside the
            // parent list instead of scrolling.
            int height = 0;
            
            // Header do sub menu
            if (menuItem.getTitle() != null && !menuItem.getTitle().equals("") && menuItem.getItemId() != R.id.menu_config) {
            	TextView tv = (TextView) inflater.inflate(R.layout.submenu_header, lv, false);
                tv.setText(menuItem.getTitle());
                // measure(0, 0) passes an unspecified spec, which gives the header's natural
                // height; one divider height is added for each row.
                tv.measure(0, 0);
                height += tv.getMeasuredHeight() + lv.getDividerHeight();
                lv.addHeaderView(tv, null, false);
            }
            
            // Cria o adaptador para a lista do sub menu
            SubMenu subMenu = menuItem.getSubMenu();
            List<MenuItem> items = new ArrayList<MenuItem>(subMenu.size());
            for (int i=0; i<subMenu.size(); i++) {
            	items.add(subMenu.getItem(i));
            }
            MenuItemAdapter menuItemAdapter = new MenuItemAdapter(getContext(), R.layout.menu_item, items);
            // Reuses the parent list's click listener, so the parent must be a ListView, and
            // clicks in the sub menu reach the same handler.
            lv.setOnItemClickListener(((ListView) parent).getOnItemClickListener());
            lv.setAdapter(menuItemAdapter);
            
            // Reescreve a altura da lista do submenu
            if (menuItemAdapter.getCount() > 0) {
                // Get item view to measure
                View itemView = menuItemAdapter.getView(0, null, lv);
                itemView.measure(0, 0);
                
                // Each sub menu row is taken to be as tall as the first one: with 40px rows and
                // 1px dividers, 3 items add 123px.
                int itemHeight = itemView.getMeasuredHeight() + lv.getDividerHeight();
                height += menuItemAdapter.getCount() * itemHeight;
            }
            ViewGroup.LayoutParams lp = lv.getLayoutParams();
            lp.height = height;
            lv.setLayoutParams(lp);
            lv.requestLayout();
        } else {
            // The row layout must be a TextView, since it is cast to one. convertView is never
            // reused, so each call inflates a new view.
            view = inflater.inflate(resource, parent, false);
            ((TextView) view).setText(menuItem.getTitle());

            Drawable icon = menuItem.getIcon();
            
            // Seta o icon
            if (icon != null) {
                ((TextView)view).setCompoundDrawables(icon, null, null, null);
            }

            // Highlighta o item se ele estiver checked
            if (menuItem.isChecked()) {
                view.setBackgroundResource(R.drawable.highlight);
            }
            
            // Remove o item se não estiver visível
            if (!menuItem.isVisible()){
            	// Items that became invisible after the last snapshot are still counted, so they
            	// are collapsed to zero height here instead.
            	ViewGroup.LayoutParams lp = view.getLayoutParams();
            	lp.height = 0;
            	view.setLayoutParams(lp);
            }
            
        }
        
        return view;
    }
    
    /**
     * funções para manter o estado correto de menuItem.isVisible
     * quando a UI não é atualizada
     */
    @Override
    public final void notifyDataSetChanged() {
        generateHidden();
        super.notifyDataSetChanged();
    }
    @Override
    public final void notifyDataSetInvalidated() {
        generateHidden();
        super.notifyDataSetInvalidated();
    }
    
    /**
     * Called from both constructors and before each notify, so the counts are current when
     * observers query again. It reads super's count and items so that hidden entries are seen too.
     */
    private void generateHidden() {
        this.hiddenCount = 0;
        int count = super.getCount();
        this.hidden = new boolean[count];
        for (int i=0; i<count; i++) {
            this.hidden[i] = !super.getItem(i).isVisible();
            if (this.hidden[i]) this.hiddenCount++;
        }
    }
    
    /**
     * getCount e getItem foram sobrescritos por causa de MenuItem.isVisible,
     * caso adicionemos difentes fontes para menus no futuro, será preciso redefinilo
     */
    @Override
    public final int getCount() {
        return super.getCount() - this.hiddenCount;
    }
    
    @Override
    public final MenuItem getItem(int pos) {
        return super.getItem(getRealPosition(pos));
    }
    
    /**
     * Walks forward past hidden entries. With hidden = [F, T, F, T, F] and pos 2, one entry is
     * hidden in 0..2, so the loop runs once: nExtra becomes 1, index 3 is hidden so the step
     * repeats, nExtra becomes 2, index 4 is visible, giving 4.
     */
    private int getRealPosition(int pos) {
        int hiddenBefore = getHiddenCountUpTo(pos);
        int nExtra = 0;
        for (int i=0; i<hiddenBefore; i++) {
            nExtra++;
            if (this.hidden[(pos+nExtra)]) i--;
        }
        return pos + nExtra;
    }
    
    /**
     * Counts hidden underlying entries from index 0 through pos inclusive, treating pos as an
     * underlying index.
     */
    private int getHiddenCountUpTo(int pos) {
        int count = 0;
        for (int i=0; i<=pos; i++) {
            if (this.hidden[i]) count++;
        }
        return count;
    }
    
}
