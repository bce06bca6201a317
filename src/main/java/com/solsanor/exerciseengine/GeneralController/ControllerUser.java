/*
 * Links a social login to a Parse user record and keeps the app's current User built from it.
 * After a Facebook or Twitter login the Parse username is set, then fetchUserFromOnlineDatabase
 * looks up stored records by name and either builds the User from the last match or initializes a
 * record with zero scores. Each path ends in createUserFromParseObject, which calls
 * mainActivity.updateScore, so setMainActivity must be called before a fetch completes. saveUser
 * copies the exercise controller's score and level into the Parse user.
 */
package com.solsanor.exerciseengine.GeneralController;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.solsanor.exerciseengine.GeneralActivitiesFragments.MainActivity.MainActivity;
import com.solsanor.exerciseengine.Model.User;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;

public class ControllerUser {

	private MainActivity mainActivity;
	private static ControllerUser instance = null;
	private User currentUser;

    public void getFacebookIdInBackground() {
        Request.executeMeRequestAsync(Session.getActiveSession(),
                new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        if (user != null) {
                            ParseUser.getCurrentUser().setUsername(user.getName());
                            // Expects the Graph response to contain an email entry, since its
                            // value is converted with toString.
                            ParseUser.getCurrentUser().setEmail(user.asMap().get("email").toString());
                            ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e != null) {
                                        System.out.println(e.toString());
                                    }
                                }
                            });
                            // Starts right after the save is launched, without waiting for it to
                            // finish.
                            fetchUserFromOnlineDatabase(ParseUser.getCurrentUser());
                        }
                    }
                });
    }


	public void getTwitterIdInBackground() {
		if (ParseUser.getCurrentUser() != null) {
			ParseUser.getCurrentUser().setUsername(ParseUser.getCurrentUser().getString("name"));
            ParseUser.getCurrentUser().saveInBackground();
			fetchUserFromOnlineDatabase(ParseUser.getCurrentUser());
		}
	}

	public void fetchUserFromOnlineDatabase(final ParseUser currentUserParse) {
		ParseQuery<ParseUser> queryListUsers = ParseUser.getQuery();
        if(currentUserParse != null) {
            queryListUsers.whereEqualTo("name", currentUserParse.getUsername());
        }
		System.out.println("username : " + currentUserParse.getUsername());

		queryListUsers.findInBackground(new FindCallback<ParseUser>() {
			@Override
			public void done(List<ParseUser> listUsers, ParseException e) {
				if (e == null) {
					if (listUsers.size() != 0) {
						// Update the current user with data from Parse
						ParseUser storedUser = listUsers
								.get(listUsers.size() - 1);
						ControllerUser.getInstance().createUserFromParseObject(storedUser);
					} else {// The user has never been stored (in the online db)
						ControllerUser.getInstance().createNewUserForDatabase(currentUserParse);
					}
				}
			}
		});
	}

	public void createUserFromParseObject(ParseUser currentParseObjectUser) {

		// Name comes from the logged-in Parse user while firstName comes from the fetched record;
		// birthday is fixed to None.
		String name = ParseUser.getCurrentUser().getUsername();
		String firstName = currentParseObjectUser.getUsername();
		String mail = currentParseObjectUser.getEmail();
		String birthDay = "None";
		int scoreMax = currentParseObjectUser.getInt("maxScore");
		int levelMax = currentParseObjectUser.getInt("levelMax");

		System.out.println("Name user :" + name);
		System.out.println("firstName user :" + firstName);
		System.out.println("mail user :" + mail);

		currentUser = new User(name, firstName, mail, birthDay, scoreMax,
				levelMax);
		mainActivity.updateScore();
	}

	private void createNewUserForDatabase(final ParseUser currentUserParse) {
		// New records start with zero score and level, are pinned to the local datastore under the
		// User label, and become the current User only if pinning succeeds.
		currentUserParse.put("maxScore", 0);
		currentUserParse.put("levelMax", 0);
        currentUserParse.pinInBackground("User", new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null)
					createUserFromParseObject(currentUserParse);
			}
		});
	}

	void saveUser() {
		// Called from checkScore; the values are read from the exercise controller, then saved to
		// the server and pinned locally.
		ParseUser.getCurrentUser().put("maxScore",ControllerExercise.getInstance().getScoreGlobal());
		ParseUser.getCurrentUser().put("levelMax",ControllerExercise.getInstance().getLevelMax());
		ParseUser.getCurrentUser().saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    System.out.println(e.toString());
                }
            }
        });
        ParseUser.getCurrentUser().pinInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
            }
        });
	}

	public static ControllerUser getInstance() {
		// we call getInstance to get the only instance of the class
		if (instance == null) {
			instance = new ControllerUser();
		}
		return instance;
	}

	public User getCurrentUser() {
		return currentUser;
	}


	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
}
