package com.example.kingnew.basis.goodsitem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.util.picture.PhotoCache;

/**
 * Shows a picture: the one in PhotoCache, or with isByUrl the one at imageUrl. With edit the
 * picture can be deleted, which returns the extra deletePicture. isPortrait titles it as a
 * portrait.
 */
public class GoodsImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_image);
        Intent intent = getIntent();
        ImageView imageIv = (ImageView) findViewById(R.id.image_iv);
        if (intent.getBooleanExtra("isByUrl", false)) {
            Glide.with(this).load(PhotoCache.getImageUrl(intent.getStringExtra("imageUrl"))).into(imageIv);
        } else if (PhotoCache.bitmap != null) {
            imageIv.setImageBitmap(PhotoCache.bitmap);
        }
        ((TextView) findViewById(R.id.actionbar_title)).setText(
                intent.getBooleanExtra("isPortrait", false) ? "客户头像" : "商品图片");
        findViewById(R.id.back_btn).setOnClickListener(this);
        View deleteBtn = findViewById(R.id.delete_btn);
        deleteBtn.setVisibility(intent.getBooleanExtra("edit", false) ? View.VISIBLE : View.GONE);
        deleteBtn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("deletePicture", true));
            finish();
        });
    }
}
