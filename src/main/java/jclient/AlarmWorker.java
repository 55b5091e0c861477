package jclient;

/** Checks the alarm manager's triggers every POLL_INTERVAL ms while it is the manager's worker. */
class AlarmWorker extends Thread {
    final AlarmManager manager;

    AlarmWorker(AlarmManager manager) {
        super("AlarmWorker");
        this.manager = manager;
        setDaemon(true);
    }

    public void run() {
        while (AlarmManager.getWorker(manager) == this) {
            try {
                Thread.sleep(AlarmManager.POLL_INTERVAL);
            } catch (InterruptedException e) {
                AlarmManager.setWorker(manager, null);
                return;
            }
            AlarmManager.runCheck(manager);
        }
    }
}
