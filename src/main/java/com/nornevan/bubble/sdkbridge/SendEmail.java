package com.nornevan.bubble.sdkbridge;

import android.os.AsyncTask;
import android.util.Log;

import com.zalvara.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;
import com.nornevan.bubble.game.BubbleShooterOriginal;

import java.util.Properties;

import javax.mail.b;
import javax.mail.internet.e_2;
import javax.mail.internet.i_2;
import javax.mail.l;
import javax.mail.o;
import javax.mail.q;

public class SendEmail extends AsyncTask<String, String, String> {
	public static int is_cpi_user = 1;
	// This mail's own copy, so a later sendSimpleEmail cannot change it before the task runs
	private final int cpiUser = is_cpi_user;

	public static void sendSimpleEmail(int is_cpi_user, String mailContent, String userMail, String mailSubject) {
		try {
			SendEmail.is_cpi_user = is_cpi_user;
			SendEmail dd = new SendEmail();
			dd.execute(mailContent, userMail, mailSubject);
		}
		catch (Exception e) {
			Log.i("SendEmail-Error", "error at sendSimpleEmail e:"+e.toString());
		}
	}
	
	@Override
	protected String doInBackground(String... args) {
		
		RemoteConfigDefaultValues.Ads.SUPPORT_PAYERS_MAIL = "payers-support@mail.example";
		RemoteConfigDefaultValues.Ads.SUPPORT_NON_PAYERS_MAIL = "nonpayers-support@mail.example";
		
		final String username;
		final String password;
		if(cpiUser == 0)
		{
			username = RemoteConfigManger.getInstance().getMailOfPayers();
			password = RemoteConfigManger.getInstance().getPasswordOfPayers();
		}
		else
		{
			username = RemoteConfigManger.getInstance().getMailOfNonPayers();
			password = RemoteConfigManger.getInstance().getPasswordOfNonPayers();
		}

		Properties properties = new Properties();

		properties.put("mail.smtp.host", "smtp.gmail.com");
		properties.put("mail.smtp.socketFactory.port", "465");
		properties.put("mail.smtp.socketFactory.class",
				"javax.net.ssl.SSLSocketFactory");
		properties.put("mail.smtp.auth", "true");
		properties.put("mail.smtp.port", "465");
		
		o session = o.f(
				properties, new b() {
					protected l getPasswordAuthentication() {
						return new l(username,
								password);
					}
				});

		try {
			// First mail: the user data, sent to the support account
			i_2 message = new i_2(session);
			
			if(cpiUser == 0)
			{
				message.m(e_2.s("data-"+ args[1]));
				message.l(javax.mail.i_2.a.b, e_2
						.s(RemoteConfigManger.getInstance().getMailOfPayers()));
			}
			else
			{
				message.m(e_2.s("data-"+ args[1]));
				message.l(javax.mail.i_2.a.b,
						e_2.s(RemoteConfigManger.getInstance().getMailOfNonPayers()));
			}
			
			message.n("User Data");

			 String PackageName = "Package_Name:"+BubbleShooterOriginal._activity.getPackageName()+",\n";
					  message.g(PackageName +  args[0]);

			q.m(message);

			// Second mail: the user's support request
			i_2 message2 = new i_2(session);
			if(cpiUser == 0)
			{
				message2.m(e_2.s(args[1]));
				message2.l(javax.mail.i_2.a.b,
						e_2.s( RemoteConfigManger.getInstance().getMailOfPayers()));
			}
			else
			{
				message2.m(e_2.s(args[1]));
				message2.l(javax.mail.i_2.a.b,
						e_2.s( RemoteConfigManger.getInstance().getMailOfNonPayers()));
			}
			
			message2.n("Acme Customer Support");

			message2.g(args[2]);

			q.m(message2);
		} catch (Exception me) {
			
			Log.i("SendEmail-Error", "error at doInBackground e:"+me.toString());
		}

		return null;
	}
}
