package jcolumn;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.ClientSession;

import jsetting.Settings;

import jtable.layout.ColumnFactory;
import jtable.layout.TableHelper;
import jtable.row.JtsTableLayout;

import jutils.Logger2;

import mivalia.XmlGenerator;
import mivalia.XmlParser;

/**
 * The column layout of a table: its columns in order, each visible or not with its width. The
 * tables attached to it are told when it changes.
 */
public class Layout extends JtsTableLayout {
    public static final Layout DEFAULT = new Layout();

    private boolean horizontalScroll;
    private final transient ColumnOptions options = new ColumnOptions();
    private final transient List<Observer> observers = new ArrayList<Observer>();
    /** The file the layout is saved to at each change, or null. */
    private transient File file;

    /**
     * The layout saved under the name in the settings directory, over the columns of the set: the
     * saved columns in their saved order, width and visibility, then the set's other columns,
     * hidden. With nothing saved or read, the columns of the default ids show. Each column joins it
     * (initLayout); it is saved there from now on at each change.
     */
    public static Layout open(String name, List columns, int[] defaultIds, ClientSession session) {
        final Layout layout = new Layout();
        if (Settings.configDirectory() != null) {
            layout.file = new File(Settings.configDirectory(), name + ".layout.xml");
        }
        final List rest = new ArrayList(columns);
        if (layout.file != null && layout.file.isFile()) {
            try {
                final String xml = new String(Files.readAllBytes(layout.file.toPath()), StandardCharsets.UTF_8);
                for (Object saved : (SavedColumns) XmlParser.read(xml, SavedColumns.class)) {
                    final Column column = take(rest, ((Column) saved).getId());
                    if (column != null) {
                        column.setWidth(((Column) saved).getWidth());
                        column.setVisible(((Column) saved).isVisible());
                        layout.add(column);
                    }
                }
            } catch (Exception e) {
                Logger2.logError("Layout " + layout.file + " not read", e);
            }
        }
        if (layout.isEmpty()) {
            for (int id : defaultIds) {
                final Column column = take(rest, id);
                if (column != null) {
                    layout.add(column);
                }
            }
        }
        for (Object column : rest) {
            ((Column) column).setVisible(false);
            layout.add(column);
        }
        for (int i = 0; i < layout.size(); i++) {
            layout.getColumn(i).initLayout(session, layout, layout.getColumn(i).getId());
        }
        return layout;
    }

    /** A saved layout's entries read as plain columns: their id, width and visibility, whatever their class. */
    private static class SavedColumns extends ArrayList implements mivalia.ListOfXmlables {
        public Class getElementClass() {
            return Column.class;
        }
    }

    private static Column take(List columns, int id) {
        for (int i = 0; i < columns.size(); i++) {
            if (((Column) columns.get(i)).getId() == id) {
                return (Column) columns.remove(i);
            }
        }
        return null;
    }

    /** Writes the layout to its file, if it has one. */
    public void save() {
        if (file != null) {
            try {
                Files.write(file.toPath(), XmlGenerator.getXml(this).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                Logger2.logError("Layout " + file + " not saved", e);
            }
        }
    }

    public String getLayoutPackage() {
        return "jcolumn";
    }

    /** A layout is valid while it shows a column. */
    /** Whether the layout has its columns. */
    public boolean isLoaded() {
        return !isEmpty();
    }

    /** The layout's columns as a column set. */
    public Columns getColumns() {
        final Columns columns = new Columns() {
            protected Columns getTemplate() {
                return this;
            }
        };
        columns.addAll(this);
        columns.setLayout(this);
        return columns;
    }

    public boolean isValid() {
        return getVisibleColumns().size() > 0;
    }

    @Override
    public Column getColumn(int index) {
        return (Column) get(index);
    }

    /** The index-th visible column, or null. */
    public Column getVisibleColumn(int index) {
        final List visible = getVisibleColumns();
        return index >= 0 && index < visible.size() ? (Column) visible.get(index) : null;
    }

    /** Descriptions of contracts start with the symbol. */
    public boolean isShowSymbol() {
        return true;
    }

    public boolean isHorizontalScroll() {
        return horizontalScroll;
    }

    public ColumnOptions getOptions() {
        return options;
    }

    public Color getGridColor() {
        return Color.lightGray;
    }

    public void attach(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(Observer observer) {
        observers.remove(observer);
    }

    /** One table column a visible column, in layout order, with the factory's model index. */
    public TableColumnModel createColumnModel(ClientSession session, TableHelper helper, ColumnFactory factory) {
        final TableColumnModel model = new DefaultTableColumnModel();
        for (int i = 0; i < size(); i++) {
            final Column column = getColumn(i);
            if (column.isVisible()) {
                final TableColumn tc = new TableColumn(factory.toModelIndex(this, i), column.getWidth());
                tc.setIdentifier(column);
                tc.setHeaderValue(column.getHeaderText());
                model.addColumn(tc);
            }
        }
        return model;
    }

    /** Sets the width of the column shown at the model index. */
    public void setColumnWidth(int modelIndex, int width) {
        final Column column = getVisibleColumn(modelIndex);
        if (column != null) {
            column.setWidth(width);
        }
    }

    /** Saves the layout and tells the attached tables and the listeners of the visible columns. */
    public void fireLayoutChanged() {
        save();
        for (Observer observer : new ArrayList<Observer>(observers)) {
            observer.update(null, this);
        }
        notifyListeners();
    }
}
