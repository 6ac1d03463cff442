// Swaps the placeholder of image number index for the downloaded file at path.
function setImage(index, path) {
    var image = document.getElementById('image' + index);
    if (image) {
        image.src = path;
    }
}
