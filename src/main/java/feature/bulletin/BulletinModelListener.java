/*
 * Told of each selection the bulletin model makes, and of its kind.
 */
package feature.bulletin;

public interface BulletinModelListener {
    void modelChanged(BulletinModelEvent event);
}
