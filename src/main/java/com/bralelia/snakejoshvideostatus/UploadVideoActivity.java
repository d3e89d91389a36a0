/*
 * Lets a logged-in user pick a video of at most 5 MB, give it a title and send both as a multipart
 * upload. Tapping the choose area asks for storage permission if needed, then opens a chooser. The
 * picked content URI is turned into a file path through MediaStore and kept in videoPath. The
 * upload button checks, in order, the title, the path and the stored user id, then builds the
 * request and hands it to UploadCallback. oriType comes from the "ori_type" intent extra, or stays
 * "1".
 */
package com.bralelia.snakejoshvideostatus;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.video.common.UploadCallback;
import app.video.common.data.ApiClient;
import app.video.common.data.ApiService;
import app.video.common.data.SessionManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadVideoActivity extends AppCompatActivity implements View.OnClickListener{

    public Button uploadButton;
    public String videoPath;
    public EditText titleEditText;
    public TextView pathTextView;
    public RelativeLayout chooseVideoLayout;
    /**
     * Request code shared by openVideoChooser and onActivityResult.
     */
    private static final int SELECT_VIDEO = 3;
    public File videoFile;
    /**
     * Created in onCreate. The upload itself shows a separate local dialog.
     */
    public ProgressDialog progressDialog;
    public SessionManager session;
    /**
     * Sent as the upload's type value. Stays "1" unless the launching intent has an "ori_type"
     * extra.
     */
    public String oriType ="1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.androidsnakevideoactivity_upload_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upload Video");

        // Read for "u_id" when the upload button is pressed.
        session = new SessionManager(UploadVideoActivity.this);


        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ori_type")) {
            oriType = getIntent().getExtras().getString("ori_type");
        }

        progressDialog = new ProgressDialog(UploadVideoActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);

        chooseVideoLayout = findViewById(R.id.RRchoosevideo);
        uploadButton = findViewById(R.id.buttonUpload);
        pathTextView = findViewById(R.id.textView);
        titleEditText = findViewById(R.id.editvideotitle);


        //adding click listener to button
        chooseVideoLayout.setOnClickListener(this);
        uploadButton.setOnClickListener(this);


    }

    /**
     * Code 4 matches the storage request in onClick. When permission is granted the chooser opens,
     * as the tap that asked for it meant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openVideoChooser();
                } else {
                    // permission denied
                    Toast.makeText(UploadVideoActivity.this, "We Need Permission to this action", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        // The home button finishes the activity, and the item is still passed on to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String id;
        // Cancelled picks and other request codes are ignored, and videoPath keeps its previous
        // value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_VIDEO:
                    System.out.println("SELECT_VIDEO");
                    // Reads the picked item's document_id, or column 0 where it has none. It then
                    // looks up the file path through MediaStore by _ID; where no row is found the
                    // pick is dropped.
                    Uri selectedVideoUri = data.getData();
                    Cursor cursor = getContentResolver().query(selectedVideoUri, null, null, null, null);
                    // the document id has the form "type:id"
                    String document_id = cursor.moveToFirst() ? cursor.getString(Math.max(cursor.getColumnIndex("document_id"), 0)) : "";
                    // lastIndexOf gives -1 when there is no colon, so substring(0) keeps the whole
                    // string. For example, "video:42" has its colon at 5, giving "42".
                    id = document_id.substring(document_id.lastIndexOf(":") + 1);
                    cursor.close();

                    // The id is matched against _ID in external video storage, and the DATA column
                    // of the match gives the file path.
                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null, MediaStore.Video.Media._ID + " = ? ", new String[]{id}, null);
                    videoPath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)) : null;
                    cursor.close();
                    // The text view is updated before the null check, so a failed lookup clears
                    // any shown path.
                    pathTextView.setText(videoPath);
                    if (videoPath == null) return;
                    // Size in megabytes with its fraction, so anything over 5.0 MB fails.
                    double size = new File(videoPath).length()/1024.0/1024;
                    Boolean success;
                    if(size>5)
                        success = false;
                    else
                        success = true;
                    if(!success){
                        Toast.makeText(UploadVideoActivity.this, "Max file size allowed 5.0MB", Toast.LENGTH_SHORT).show();
                        // A too-large file is dropped and the chooser reopens for another.
                        videoPath = null;
                        openVideoChooser();
                    }


            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v == chooseVideoLayout) {
            // Request code 4 is the one onRequestPermissionsResult handles.
            if (ContextCompat.checkSelfPermission(UploadVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(UploadVideoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
            } else {
                openVideoChooser();
            }
        }

        if (v == uploadButton) {
            Boolean canUpload = false;
            // The title is checked first, so with no title the "Please Select Video" toast never
            // shows.
            if (titleEditText.getText().toString().equals("")) {
                titleEditText.setError("Plz enter Video Title");
                canUpload = false;
            } else if (videoPath != null)
                canUpload = true;
            else {
                canUpload = false;
                Toast.makeText(UploadVideoActivity.this, "Please Select Video", Toast.LENGTH_SHORT).show();
            }
            if (canUpload) {
                // An empty stored u_id stops here with a toast, and no request is built.
                if (session.getString("u_id").equals("")) {
                    Toast.makeText(UploadVideoActivity.this, "Login First", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        // A new local dialog, cancelable by the user. It is passed to
                        // UploadCallback together with the activity.
                        final ProgressDialog progressDialog = new ProgressDialog(UploadVideoActivity.this);
                        progressDialog.setTitle("Please Wait");
                        progressDialog.setMessage("Loading");
                        progressDialog.setCancelable(true);
                        progressDialog.show();

                        videoFile = new File(videoPath);

                        final String filename = videoFile.getName();

                        MultipartBody.Part body = MultipartBody.Part.createFormData("image", filename, RequestBody.create(MediaType.parse("*/*"), videoFile));


                        ApiService client = ApiClient.getClient().create(ApiService.class);

                        // Every value is joined to "" to make it a string. The call is enqueued
                        // rather than run here, and its outcome goes to UploadCallback.
                        client.uploadVideo("fileUpload", "" + oriType, "" + session.getString("u_id"), "" + titleEditText.getText().toString(), body).enqueue(new UploadCallback(UploadVideoActivity.this, progressDialog));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Opens a system chooser limited to video content. The pick comes back to onActivityResult
     * under SELECT_VIDEO.
     */
    public final void openVideoChooser() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select a Video "), SELECT_VIDEO);
    }



}
