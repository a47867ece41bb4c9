package greendao;

public class ActivityCounts {

    private Long id;
    /** Not-null value. */
    private int activity_index;
    /** Not-null value. */
    private int count;

    /**
     * Leaves activity_index and count at 0, which is what gets saved if they are never set.
     */
    public ActivityCounts() {
    }

    public ActivityCounts(Long id) {
        this.id = id;
    }

    public ActivityCounts(Long id, int activity_index, int count) {
        this.id = id;
        this.activity_index = activity_index;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public int getActivity_index() {
        return activity_index;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setActivity_index(int activity_index) {
        this.activity_index = activity_index;
    }

    /** Not-null value. */
    public int getCount() {
        return count;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCount(int count) {
        this.count = count;
    }

    /** Acquired once the count reaches 10. */
    public boolean hasAcquired(){
        // The bound is inclusive, so a count of 10 returns true and 9 returns false; the setters
        // accept any int, including negatives.
        return (getCount() >= 10 );
    }

}
