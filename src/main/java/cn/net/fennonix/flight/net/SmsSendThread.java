package cn.net.fennonix.flight.net;

import java.util.ArrayList;

class SmsSendThread extends Thread {
	final SendSmsMessageService service;
	
	SmsSendThread(SendSmsMessageService service, ArrayList phones, String content) {
		super();
		this.service = service;
		this.phones=phones;
		this.content=content;
	}
	@Override
	public void run() {
		for(int i=0;i<=phones.size()/10;i++){
			System.out.println(service.nextBatch(phones).toString());
			service.sendSms(service,service.nextBatch(phones), content);
			
			if(service.batchSize==phones.size()-phones.size()%10){//可能某一批次不足10个
				if(phones.size()%10!=0){
					service.batchSize+=phones.size()%10;
				}else{
					break;
				}
			}
			else{
				service.batchSize+=10;
			}
			try {
				Thread.sleep(300000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		service.stopSelf();
	}
	

	private final ArrayList phones;
	private final String content;
}
