package melvoRix.bridge;

public interface QueryListener {
	void onQuery(CalendarDayView kwcCell);
}
