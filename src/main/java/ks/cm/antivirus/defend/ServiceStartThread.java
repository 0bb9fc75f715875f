/*
 * Calls the service's scheduleTasks on a separate thread so the caller is not blocked by it.
 */
package ks.cm.antivirus.defend;

class ServiceStartThread extends Thread {
    final DefendService service;

    ServiceStartThread(DefendService service){
        this.service = service;
    }

    @Override
    public void run(){
        service.scheduleTasks();
    }

}
