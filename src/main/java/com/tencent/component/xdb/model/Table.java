/*
 * Builds a table model by reflection. The ATable annotation on the class gives the table name and
 * unique mode, and each AColumn-annotated static final field of the class and of its direct
 * superclass becomes a Column. Columns are split into a primary-key list and a non-key list, and
 * unique columns are also collected into a third list. fromClass throws XdbException if a
 * generated id is combined with another key column, or if either the key list or the non-key list
 * ends up empty.
 */
package com.tencent.component.xdb.model;

import com.tencent.component.xdb.model.annotation.ATable;
import com.tencent.component.xdb.model.datatype.UniqueType;
import com.tencent.component.xdb.throwable.XdbException;
import com.tencent.component.xdb.util.FieldUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Table {

    public String tableName;
    public boolean hasGenerateId = false;
    public UniqueType uniqueType;

    private final List<Column> nonKeyColumns = new ArrayList<Column>();
    private final List<Column> primaryKeyColumns = new ArrayList<Column>();
    /**
     * Each column here also appears in exactly one of the two lists above; this list is public and
     * callers may change it.
     */
    public final List<Column> uniqueColumns = new ArrayList<Column>();

    /**
     * Throws when the class has no ATable annotation; the column lists are filled afterwards by
     * fromClass.
     */
    private Table(Class tableClass) {
        ATable aTable = (ATable) tableClass.getAnnotation(ATable.class);
        if (null == aTable) {
            throw new XdbException("miss table config");
        } else {
            this.tableName = aTable.value();
            uniqueType = aTable.unique();
        }
    }

    /**
     * Builds the table description from the annotated constant fields of tableClass and its superclass.
     */
    public static Table fromClass(Class tableClass) {
        Table table = new Table(tableClass);
        List<Field> fields = FieldUtil.getStaticFinalFields(tableClass);
        // Only the direct superclass is scanned, so columns declared further up the hierarchy are
        // not picked up.
        Class superClass = tableClass.getSuperclass();
        if (superClass != null) {
            fields.addAll(FieldUtil.getStaticFinalFields(superClass));
        }

        for (Field field : fields) {
            Column column = Column.fromField(field);
            if (null == column) {
                continue;
            }
            // A generated id always goes into the key list, even when primaryKey is false.
            boolean gId = column.generateId;
            if (gId) {
                table.hasGenerateId = true;
            }
            if (column.primaryKey || gId) {
                table.primaryKeyColumns.add(column);
                // This check triggers in any field order: with fields pk1, pk2 and gid, the key
                // list reaches size 3 once gid sets hasGenerateId, and if gid comes first, pk1
                // brings the size to 2.
                if (table.hasGenerateId && table.primaryKeyColumns.size() > 1) {
                    throw new XdbException("hasGenerateId can not set PrimaryKey > 1");
                }
            } else {
                table.nonKeyColumns.add(column);
            }
            if (column.unique) {
                table.uniqueColumns.add(column);
            }
        }
        // A table made of only a generated id, or of only non-key columns, is rejected.
        if (table.nonKeyColumns.isEmpty() || table.primaryKeyColumns.isEmpty()) {
            throw new XdbException("empty columns tableClass = " + tableClass);
        }
        return table;
    }

    public List<Column> getAllColumns() {
        // Key columns come first, then non-key columns, in scan order; each call returns a new
        // list, so changing it does not affect the table.
        List<Column> allColumns = new ArrayList<Column>(primaryKeyColumns);
        allColumns.addAll(nonKeyColumns);
        return allColumns;
    }

    public List<String> getPrimaryKeyNames() {
        List<String> primaryKeyNames = new ArrayList<String>();
        for (Column column : primaryKeyColumns) {
            // Names keep the key-column order, which matters where they form a composite key.
            primaryKeyNames.add(column.name);
        }
        return primaryKeyNames;
    }

    public List<String> getUniqueNames() {
        List<String> uniqueNames = new ArrayList<String>();
        for (Column column : uniqueColumns) {
            uniqueNames.add(column.name);
        }
        return uniqueNames;
    }

    @Override
    public String toString() {
        return "table = " + tableName;
    }
}
