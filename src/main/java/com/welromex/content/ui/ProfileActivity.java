/*
 * Shows the signed-in user's name, email, role and avatar, and lets them replace the avatar, pick
 * hobbies and sign out. An avatar tap checks storage and camera permission, opens the EasyImage
 * chooser, passes the picked file to the cropper, and onActivityResult sends the cropped Uri to
 * setAvatarAndPostToServer. Hobby taps save the selection through the same mEditAvatarAsyncTask
 * field, which acts as a lock so only one upload or hobby save runs at a time. Logout calls the
 * sign-out endpoint, clears stored credentials, posts the push token, then finishes with
 * EXTRA_LOGOUT in the result.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.HobbiesAdapter;
import com.welromex.content.asynctask.EditAvatarAsyncTask;
import com.welromex.content.asynctask.GetListHobbiesAsyncTask;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.GridAutofitLayoutManager;
import com.welromex.damode.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

	/**
	 * Put as true into the result intent, with RESULT_OK, whenever the screen finishes after a
	 * logout; the Up button instead returns RESULT_CANCELED without it.
	 */
	public static final String EXTRA_LOGOUT = "logout";
	private static final String TAG = "ProfileActivity";
	@BindView(R.id.avatar_imageView) ImageView mAvatarImageView;
	@BindView(R.id.your_name_label) TextView mYourNameLabel;
	@BindView(R.id.name_textView) TextView mNameTextView;
	@BindView(R.id.your_email_label) TextView mYourEmailLabel;
	@BindView(R.id.email_textView) TextView mEmailTextView;
	@BindView(R.id.permission_label) TextView mPermissionLabel;
	@BindView(R.id.permission_textView) TextView mPermissionTextView;
	private static final int REQUEST_OPEN_CAMERA = 7459;
	private static final int REQUEST_PICKER_IMAGE = 7460;
	/**
	 * Last cropped image Uri; set when cropping succeeds and cleared only after a successful
	 * upload, so a failed upload can be retried by tapping the avatar again.
	 */
	private Uri mCurrentUri = null;
	@BindView(R.id.upload_status_textView) TextView mUploadStatusTextView;
	private ACProgressFlower mACProgressFlower;
	@BindView(R.id.hobbies_view) View mHobbiesView;
	@BindView(R.id.hobbies_textView) TextView mHobbiesTextView;
	@BindView(R.id.hobbies_recyclerView) RecyclerView mHobbiesRecyclerView;
	private HobbiesAdapter mHobbiesAdapter;
	/**
	 * Set when hobbies change while mEditAvatarAsyncTask is busy; the running task's completion then
	 * clears it and saves again with the latest selection.
	 */
	private boolean isEditting = false;
	/**
	 * Shared by avatar upload and hobby save; non-null means one of them is in flight, and every
	 * starter checks it so at most one runs.
	 */
	private EditAvatarAsyncTask mEditAvatarAsyncTask = null;
	/**
	 * Non-null while the hobby list is being fetched; both completion callbacks reset it.
	 */
	private GetListHobbiesAsyncTask mGetListHobbiesAsyncTask = null;
	/**
	 * Private store named NS_PREFERENCES holding the login credentials blanked on logout and the
	 * customer_id sent with the push token.
	 */
	private SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Utils.applySkinFromServer(this, toolbar, null);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("profile"));
		}

		// Camera and gallery images go to a package-named folder in the app's external files
		// directory and are also copied to a public location; onDestroy clears this configuration.
		EasyImage.configuration(this).setImagesFolderName(getPackageName()).saveInAppExternalFilesDir().setCopyExistingPicturesToPublicLocation(true);
		mPreferences = getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);

		translatedLanguage();
		loadProfile();
		loadHobbies();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_profile, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean available = true;
		switch (item.getItemId()) {
			case R.id.logout_action:
				onLogout();
				break;
			case android.R.id.home:
				// Up returns the launching intent unchanged with RESULT_CANCELED, so the caller
				// sees no EXTRA_LOGOUT.
				setResult(RESULT_CANCELED, getIntent());
				finish();
				break;
			default:
				// Unknown items fall to the superclass, whose return value reports whether they
				// were handled.
				available = super.onOptionsItemSelected(item);
				break;
		}
		return available;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding to Nammu is what fires the PermissionCallback registered in
		// openChooserWithGallery; without it the chooser never opens after a permission prompt.
		Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		EasyImage.clearConfiguration(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
				// Cropper result; cropImage set its output to the picked file's own Uri.
				CropImage.ActivityResult result = CropImage.getActivityResult(data);
				if (resultCode == RESULT_OK) {
					mCurrentUri = result.getUri();
					setAvatarAndPostToServer(mCurrentUri);
				} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
					// A cropper failure shows a translated dialog and leaves mCurrentUri
					// unchanged.
					Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error_crop_image"), null);
				} else {
					// Cropping was cancelled: take a new photo
					EasyImage.openCamera(this, 0);
				}
				break;
			// Both chooser sources are decoded by EasyImage, which reports through the callback
			// below.
			case REQUEST_PICKER_IMAGE:
			case REQUEST_OPEN_CAMERA:
				EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
					@Override
					public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
					}

					@Override
					public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
						if (null != imageFiles && !imageFiles.isEmpty()) {
							// Only the first file is used, so at most one image is cropped; an
							// empty result does nothing.
							cropImage(Uri.fromFile(imageFiles.get(0)));
						}
					}

					@Override
					public void onCanceled(EasyImage.ImageSource source, int type) {
						// Remove the photo taken by the camera if it was canceled
						if (source == EasyImage.ImageSource.CAMERA) {
							File photoFile = EasyImage.lastlyTakenButCanceledPhoto(ProfileActivity.this);
							if (photoFile != null) photoFile.delete();
						}
					}
				});
				break;
			default:
				break;
		}
	}

	private void translatedLanguage() {
		mYourEmailLabel.setText(String.format(Locale.US, "%s:", NailSpaApplication.getInstance().getStringTranslated("email")));
		mYourNameLabel.setText(String.format(Locale.US, "%s:", NailSpaApplication.getInstance().getStringTranslated("full_name")));
		mPermissionLabel.setText(String.format(Locale.US, "%s:", NailSpaApplication.getInstance().getStringTranslated("permission")));
	}

	/**
	 * Fills the profile views from the application's current user; with no user the views keep
	 * their layout defaults.
	 */
	private void loadProfile() {
		User user = NailSpaApplication.getInstance().getUser_2();
		if (null != user) {
			mNameTextView.setText(user.getFullName());
			// An email containing fb.com marks a Facebook sign-in, so a translated label replaces
			// the address.
			if (user.getEmail().contains("fb.com")) {
				mEmailTextView.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in_with_facebook"));
			} else {
				mEmailTextView.setText(user.getEmail());
			}
			// A non-empty avatar URL is loaded by Picasso, falling back to ic_avatar on error, and
			// the status text offers edit; otherwise it offers upload.
			if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
				Picasso.with(this).load(NailSpaApplication.getInstance().getUser_2().getAvatarUrl()).fit().centerInside().error(R.drawable.ic_avatar).into(mAvatarImageView);
				mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
			} else {
				mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("upload_avatar"));
			}

			// Admin users read as business manager, everyone else as staff.
			if (user.isAdmin()) {
				mPermissionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("business_manager"));
			} else {
				mPermissionTextView.setText(NailSpaApplication.getInstance().getStringTranslated("staff"));
			}
		}
	}

	/**
	 * Uses the hobbies cached on the application when present, otherwise fetches them while a
	 * non-cancelable progress dialog is shown.
	 */
	private void loadHobbies() {
		if ((NailSpaApplication.getInstance().getHobbies() != null
				&& !NailSpaApplication.getInstance().getHobbies().isEmpty())
				|| mGetListHobbiesAsyncTask != null) {
			showHobbies(NailSpaApplication.getInstance().getHobbies());
		} else {
			// The field stays set until the fetch ends or is cancelled, and both of those paths
			// null it and dismiss the dialog.
			mGetListHobbiesAsyncTask = new GetListHobbiesAsyncTask(this);
			mGetListHobbiesAsyncTask.setListener(new GetListHobbiesAsyncTask.MyAsyncTaskListener() {
				@Override
				public void onPreExecuteConcluded() {
					showProgressDialog();
				}

				@Override
				public void onCancelledConcluded() {
					mGetListHobbiesAsyncTask = null;
					dismissProgressDialog();
				}

				@Override
				public void onPostExecuteConcluded(List<Hobby> hobbies) {
					mGetListHobbiesAsyncTask = null;
					dismissProgressDialog();
					showHobbies(hobbies);
				}
			});
			mGetListHobbiesAsyncTask.execute();
		}
	}

	/**
	 * Builds the hobby grid only for a non-empty list and hides the whole section for an empty
	 * one.
	 */
	private void showHobbies(final List<Hobby> hobbies) {
		if (!hobbies.isEmpty()) {
			mHobbiesView.setVisibility(View.VISIBLE);
			// Ceiling of a third of the list: 7 hobbies give 7/3 = 2 plus 1 for the remainder, so
			// 3; 9 hobbies give exactly 3.
			int minHobbies = (hobbies.size() / 3) + (hobbies.size() % 3 == 0 ? 0 : 1);
			mHobbiesTextView.setText(String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("please_select_x_hobbies"), minHobbies));
			// Column count adapts to the width, using the hobbies_item_size dimension as the cell
			// size.
			GridAutofitLayoutManager gridLayoutManager = new GridAutofitLayoutManager(this, getResources().getDimensionPixelSize(R.dimen.hobbies_item_size));
			mHobbiesRecyclerView.setLayoutManager(gridLayoutManager);
			mHobbiesRecyclerView.setHasFixedSize(true);
			mHobbiesAdapter = new HobbiesAdapter(this, hobbies, true);
			mHobbiesRecyclerView.setAdapter(mHobbiesAdapter);
			mHobbiesRecyclerView.addOnItemTouchListener(
					new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							// A tap toggles the tapped hobby in place, redraws the grid and
							// immediately saves the new selection.
							hobbies.get(position).invertSelected();
							mHobbiesAdapter.notifyDataSetChanged();
							changeHobbiesSelected();
						}
					}));
		} else {
			mHobbiesView.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves the selected hobby ids, or defers the save by setting isEditting when an upload or
	 * save already occupies mEditAvatarAsyncTask.
	 */
	private void changeHobbiesSelected() {
		if (mEditAvatarAsyncTask != null) {
			isEditting = true;
		} else {
			String hobbiesId = "";
			for (Hobby hobby : NailSpaApplication.getInstance().getHobbies()) {
				if (hobby.isSelected()) {
					// Ids are comma-joined from the application's hobby list; selected ids 4 and 9
					// build "4,9,".
					hobbiesId += hobby.getId() + ",";
				}
			}
			if (!hobbiesId.isEmpty()) {
				// The trailing comma is dropped, giving "4,9"; with nothing selected the empty
				// string is sent.
				hobbiesId = hobbiesId.substring(0, hobbiesId.length() - 1);
			}
			// Same task type as the avatar upload but built with the id string only; the upload
			// path passes user id and file path instead.
			mEditAvatarAsyncTask = new EditAvatarAsyncTask(this, hobbiesId);
			mEditAvatarAsyncTask.setListener(new EditAvatarAsyncTask.MyAsyncTaskListener() {
				@Override
				public void onPreExecuteConcluded() {
				}

				@Override
				public void onCancelledConcluded() {
					mEditAvatarAsyncTask = null;
				}

				@Override
				public void onPostExecuteConcluded(String url) {
					mEditAvatarAsyncTask = null;
					// A change made during the save is replayed once with the selection as it
					// stands now, so several taps during one save collapse into a single follow-up
					// save.
					if (isEditting) {
						isEditting = false;
						changeHobbiesSelected();
					}
				}
			});
			mEditAvatarAsyncTask.execute();
		}
	}

	private void cropImage(Uri imageUri) {
		// Square crop with guidelines, requested size 500 by 500, written back over the source
		// Uri; the result arrives in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
		CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).setRequestedSize(500, 500).setOutputUri(imageUri).start(this);
	}

	/**
	 * Avatar taps are ignored while any upload or hobby save runs.
	 */
	@OnClick(R.id.avatar_imageView)
	public void editAvatar() {
		if (mEditAvatarAsyncTask == null) {
			// A cropped image still pending from an earlier upload that did not succeed is re-sent
			// instead of opening the chooser.
			if (null != mCurrentUri) {
				setAvatarAndPostToServer(mCurrentUri);
			} else {
				// An existing avatar needs a yes/no confirmation before the chooser opens;
				// declining does nothing.
				if (!NailSpaApplication.getInstance().getUser_2().getAvatarUrl().isEmpty()) {
					Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("edit_avatar"), NailSpaApplication.getInstance().getStringTranslated("would_you_like_to_change_your_avatar"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openChooserWithGallery();
						}
					}, null);
				} else {
					openChooserWithGallery();
				}
			}
		}
	}

	/**
	 * Opens the chooser directly when both storage and camera permission are held; otherwise asks
	 * through Nammu and opens it only on grant, a refusal doing nothing.
	 */
	private void openChooserWithGallery() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
		} else {
			Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
				@Override
				public void permissionGranted() {
					EasyImage.openChooserWithGallery(ProfileActivity.this, NailSpaApplication.getInstance().getStringTranslated("chooser_your_avatar"), 0);
				}

				@Override
				public void permissionRefused() {
				}
			});
		}
	}

	/**
	 * Shows the image at once, then uploads it unless another task holds mEditAvatarAsyncTask; a
	 * null Uri only shows a toast.
	 */
	private void setAvatarAndPostToServer(Uri resultUri) {
		if (resultUri != null) {
			mAvatarImageView.setImageURI(resultUri);
			if (mEditAvatarAsyncTask == null) {
				// The upload sends the file path of the cropped Uri with the current user's id.
				mEditAvatarAsyncTask = new EditAvatarAsyncTask(this, NailSpaApplication.getInstance().getUser_2().getId(), resultUri.getPath());
				mEditAvatarAsyncTask.setListener(new EditAvatarAsyncTask.MyAsyncTaskListener() {
					@Override
					public void onPreExecuteConcluded() {
						mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("uploading_"));
					}

					@Override
					public void onCancelledConcluded() {
						mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("upload_avatar"));
						mEditAvatarAsyncTask = null;
					}

					@Override
					public void onPostExecuteConcluded(String url) {
						// An empty URL from the task means failure: mCurrentUri is kept for a
						// retry tap and the cached avatar URL stays as before.
						if (!url.isEmpty()) {
							mUploadStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("edit"));
							Toast.makeText(ProfileActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_success"), Toast.LENGTH_SHORT).show();
							mCurrentUri = null;
							// Updating the cached user makes later taps see an avatar and ask for
							// confirmation first.
							NailSpaApplication.getInstance().getUser_2().setAvatarUrl(url);
						} else {
							Toast.makeText(ProfileActivity.this, NailSpaApplication.getInstance().getStringTranslated("upload_avatar_error"), Toast.LENGTH_SHORT).show();
						}
						// Cleared on both outcomes so new taps and hobby saves are accepted again.
						mEditAvatarAsyncTask = null;
						if (isEditting) {
							isEditting = false;
							changeHobbiesSelected();
						}
					}
				});
				mEditAvatarAsyncTask.execute();
			}
		} else {
			Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("can_not_get_your_photo"), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the non-cancelable dialog once and reuses it; showing is skipped when already
	 * visible, so repeated calls never stack dialogs.
	 */
	private void showProgressDialog() {
		if (mACProgressFlower == null) {
			mACProgressFlower = new ACProgressFlower.Builder(this)
					.direction(ACProgressConstant.DIRECT_CLOCKWISE)
					.themeColor(Color.WHITE)
					.text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
					.textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
					.fadeColor(Color.DKGRAY).build();
			mACProgressFlower.setCancelable(false);
		}
		if (!mACProgressFlower.isShowing()) {
			mACProgressFlower.show();
		}
	}

	/**
	 * Does nothing when no dialog was ever built.
	 */
	private void dismissProgressDialog() {
		if (mACProgressFlower != null) {
			mACProgressFlower.dismiss();
		}
	}

	/**
	 * With no signed-in user, finishes straight away with the logout result; otherwise the server
	 * sign-out must succeed before local state is cleared.
	 */
	public void onLogout() {
		if (NailSpaApplication.getInstance().getUser_2() == null) {
			getIntent().putExtra(EXTRA_LOGOUT, true);
			setResult(RESULT_OK, getIntent());
			finish();
		} else {
			showProgressDialog();
			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			builder.addFormDataPart("", "");

			Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(this).signOut(builder.build());
			call.enqueue(new Callback<RetrofitAPI.Response>() {
				@Override
				public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
					// Success needs both an HTTP success and the body's success flag; anything
					// else keeps the user signed in and shows can_not_logout.
					if (response.isSuccessful() && response.body().success) {
						// Stored email, password and Facebook id are blanked and the login user id
						// set to -1.
						mPreferences.edit().putString("login_password", "").apply();
						mPreferences.edit().putString("login_email", "").apply();
						mPreferences.edit().putString("fb_user_id", "").apply();
						mPreferences.edit().putInt("lg_user_id", -1).apply();
						// updateToken reads the user's id here, before setUser(null) clears it,
						// and it is updateToken that finishes the activity.
						updateToken(NailSpaApplication.getInstance().getUser_2().getId());
						NailSpaApplication.getInstance().setUser(null);
						NailSpaApplication.getInstance().setHobbies(null);
					} else {
						dismissProgressDialog();
						Utils.showDialog(ProfileActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_logout"), null);
					}
				}

				@Override
				public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
					dismissProgressDialog();
					Utils.showDialog(ProfileActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_logout"), null);
				}
			});
		}
	}

	/**
	 * Subscribes to the news topic, then posts the device push token with is_login 1 for the given
	 * user; without a token it finishes immediately.
	 */
	private void updateToken(int userId) {
		FirebaseMessaging.getInstance().subscribeToTopic("news");
		String token = FirebaseInstanceId.getInstance().getToken();
		if (token == null || token.isEmpty()) {
			dismissProgressDialog();
			getIntent().putExtra(EXTRA_LOGOUT, true);
			setResult(RESULT_OK, getIntent());
			finish();
			return;
		}

		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		builder.addFormDataPart("app_id", APIs.getApplicationId(this));
		builder.addFormDataPart("token", token);
		builder.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
		builder.addFormDataPart("user_id", String.valueOf(userId));
		builder.addFormDataPart("platform", "Android");
		builder.addFormDataPart("is_login", "1");

		Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(this).updateAppRegisToken(builder.build());
		call.enqueue(new Callback<RetrofitAPI.Response>() {
			@Override
			public void onResponse(Call<RetrofitAPI.Response> call, Response<RetrofitAPI.Response> response) {
				// The server answer is ignored: success and failure both finish with RESULT_OK and
				// EXTRA_LOGOUT.
				dismissProgressDialog();
				getIntent().putExtra(EXTRA_LOGOUT, true);
				setResult(RESULT_OK, getIntent());
				finish();
			}

			@Override
			public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
				dismissProgressDialog();
				getIntent().putExtra(EXTRA_LOGOUT, true);
				setResult(RESULT_OK, getIntent());
				finish();
			}

		});

	}

}
