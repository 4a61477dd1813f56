package hn;

import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepo;
import com.tencent.qqmusicpad.data.repo.playlist.PlaylistRepoImpl;
import com.tencent.qqmusicpad.usecase.playlist.AddSongs;
import com.tencent.qqmusicpad.usecase.playlist.CreatePlaylist;

import wo.FolderRepository;

/**
 * Hands out the pad's song-list use cases, each a new one over the shared play-list repository
 * so a caller's callback stays its own, and the one folder repository.
 */
public final class AppInjector {
    public static final AppInjector INSTANCE = new AppInjector();

    private final PlaylistRepo playlistRepo = new PlaylistRepoImpl();
    private final FolderRepository folderRepo = new FolderRepository();

    private AppInjector() {
    }

    public AddSongs addSongs() {
        return new AddSongs(playlistRepo);
    }

    public CreatePlaylist createPlaylist() {
        return new CreatePlaylist(playlistRepo);
    }

    public FolderRepository getFolderRepo() {
        return folderRepo;
    }
}
