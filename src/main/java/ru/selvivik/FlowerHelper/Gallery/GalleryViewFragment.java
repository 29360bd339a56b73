package ru.selvivik.FlowerHelper.Gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;

import ru.selvivik.FlowerHelper.MainActivity;
import ru.selvivik.FlowerHelper.PlantApplication;
import ru.selvivik.FlowerHelper.R;
import ru.selvivik.FlowerHelper.util.FileUtil;
import ru.selvivik.FlowerHelper.util.TaskListener;

/**
 * Photo gallery of the plant in PlantApplication.getSelectedPlant(): a grid of its photos with their
 * notes, a button that adds one from the picker, and for a tapped photo the note, main picture,
 * thumbnail and delete actions. GalleryViewModel does the work; this fragment is its view.
 */
public class GalleryViewFragment extends Fragment implements GalleryView
{
    private static final int PICK_IMAGE_REQUEST = 1;

    private GalleryViewModel model;
    private RecyclerView rvPhotos;
    private TextView tvEmpty;

    /**
     * Told by GalleryViewModel when a photo leaves or joins the list.
     */
    public interface GalleryListener
    {
        void onItemDeleted(int position);
        void onItemInserted(int position);
    }

    public GalleryViewFragment()
    {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_gallery_view, container, false);

        model = new ViewModelProvider(this).get(GalleryViewModel.class);
        model.initialize(requireContext(), MainActivity.createScreenInfo(requireActivity()));
        model.attachView(this);
        model.setListener(new GalleryListener()
        {
            @Override
            public void onItemDeleted(int position)
            {
                rvPhotos.getAdapter().notifyItemRemoved(position);
            }

            @Override
            public void onItemInserted(int position)
            {
                rvPhotos.getAdapter().notifyItemInserted(position);
            }
        });

        rvPhotos = view.findViewById(R.id.rv_photos_gallery);
        rvPhotos.setLayoutManager(new GridLayoutManager(getContext(), model.getColumnCount()));
        rvPhotos.setAdapter(new PhotoAdapter());
        tvEmpty = view.findViewById(R.id.tv_empty_gallery);
        view.findViewById(R.id.fab_add_photo_gallery).setOnClickListener(v -> pickImage());
        showEmptyState();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        model.logScreen(requireActivity(), "Gallery");
    }

    @Override
    public void onDestroyView()
    {
        model.detachView();
        model.clearListener();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return;

        if (requestCode == PICK_IMAGE_REQUEST)
        {
            model.handlePickedImage(data, requireContext());
        }
        else if (requestCode == UCrop.REQUEST_CROP)
        {
            model.handleCropResult(data, requireContext());
        }
    }

    // GalleryView ---------------------------------------------------------------------------------
    @Override
    public ContentResolver getContentResolver()
    {
        return requireContext().getContentResolver();
    }

    @Override
    public void cropImage(Uri source, int width, int height, String name, int ratioX, int ratioY)
    {
        UCrop.of(source, FileUtil.ImageFiles.getFileUri(requireContext().getCacheDir(), name))
                .withAspectRatio(ratioX, ratioY)
                .withMaxResultSize(width, height)
                .start(requireContext(), this);
    }

    @Override
    public void onListChanged()
    {
        rvPhotos.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRefresh()
    {
        rvPhotos.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmptyState()
    {
        tvEmpty.setVisibility(model.hasPhotos() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPhotoSelected()
    {
        new AlertDialog.Builder(requireContext())
                .setItems(R.array.gallery_photo_actions, (dialog, which) -> {
                    switch (which)
                    {
                        case 0: showNoteDialog(PlantApplication.getGalleryImagePosition()); break;
                        case 1: model.loadMainPicture(); break;
                        case 2: model.loadThumbnail(); break;
                        default: model.deletePhoto(requireContext()); break;
                    }
                })
                .show();
    }

    @Override
    public TaskListener getCallback()
    {
        return this::showEmptyState;
    }

    // Private -------------------------------------------------------------------------------------
    private void pickImage()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    private void showNoteDialog(int position)
    {
        EditText etNote = new EditText(requireContext());
        etNote.setText(model.getPhotoNote(position));
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.gallery_note)
                .setView(etNote)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    model.renamePhoto(requireContext(), position, etNote.getText().toString());
                    rvPhotos.getAdapter().notifyItemChanged(position);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder>
    {
        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_photo, parent, false);
            PhotoHolder holder = new PhotoHolder(view);
            int size = model.getThumbnailSize();
            holder.ivPhoto.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            view.setOnClickListener(v -> model.selectPhoto(holder.getAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position)
        {
            FileUtil.ImageFiles.loadImage(requireContext(), model.getPhotoName(position), holder.ivPhoto);
            holder.tvNote.setText(model.getPhotoNote(position));
        }

        @Override
        public int getItemCount()
        {
            return model.getPhotoCount();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder
    {
        final ImageView ivPhoto;
        final TextView tvNote;

        PhotoHolder(View view)
        {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_photo_gallery_item);
            tvNote = view.findViewById(R.id.tv_note_gallery_item);
        }
    }
}
